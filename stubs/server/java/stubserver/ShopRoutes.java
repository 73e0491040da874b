/* The stand-in server's paths for the shop: goods, categories, ads, featured goods, search words and each user's cart. */
package stubserver;

final class ShopRoutes implements StandInServer.Routes {

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		return null;
	}
}
