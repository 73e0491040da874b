/* The stand-in server's paths for orders, payment, cards, deliveries and services. */
package stubserver;

final class OrderRoutes implements StandInServer.Routes {

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		return null;
	}
}
