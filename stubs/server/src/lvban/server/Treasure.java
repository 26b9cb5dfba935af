// Stand-in endpoints for the one-yuan lottery: rounds, chances, draws, records and prizes.
package lvban.server;

public class Treasure implements StandIn.Area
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
