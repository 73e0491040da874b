/* The stand-in server's paths for property tasks and neighbour tasks, reports and ratings. */
package stubserver;

final class TaskRoutes implements StandInServer.Routes {

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		return null;
	}
}
