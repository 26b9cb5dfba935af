// Stand-in endpoints for gifts and guards: gift configs and sends, charm, guards and contends.
package lvban.server;

public class Gifts implements StandIn.Area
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
