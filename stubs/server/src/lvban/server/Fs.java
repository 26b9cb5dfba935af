// Stand-in endpoints for swipe cards: random lovers, love lists.
package lvban.server;

public class Fs implements StandIn.Area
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
