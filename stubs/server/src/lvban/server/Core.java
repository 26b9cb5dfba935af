// Stand-in endpoints for the launch page, banners, resources and the other endpoints of the start-up and main screens.
package lvban.server;

public class Core implements StandIn.Area
{
	@Override
	public void register(StandIn s)
	{
	}

	@Override
	public void reset()
	{
	}
}
