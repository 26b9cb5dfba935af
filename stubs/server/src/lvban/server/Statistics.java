// Stand-in endpoints for the statistics SDK's own server: recorded actions, sessions and the update check.
package lvban.server;

public class Statistics implements StandIn.Area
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
