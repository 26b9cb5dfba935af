// Stand-in endpoints for discovery: rankings, surveys, the reward centre.
package lvban.server;

public class Discovery implements StandIn.Area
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
