/* The stand-in server's paths for the neighbour circle: posts, pictures, praises, comments, signatures, backgrounds and follows. */
package stubserver;

final class CircleRoutes implements StandInServer.Routes {

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		return null;
	}
}
