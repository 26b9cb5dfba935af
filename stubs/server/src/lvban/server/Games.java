// Stand-in endpoints for games: game info and download counts.
package lvban.server;

public class Games implements StandIn.Area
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
