// Stand-in endpoints for diamonds, VIP and recharge: balances, orders and the pay pages; payments stay unpaid unless a test sets them paid.
package lvban.server;

public class Pay implements StandIn.Area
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
