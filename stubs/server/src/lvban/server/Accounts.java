// Stand-in endpoints for accounts: register, log in and out, captcha and SMS codes, passwords, phone binding.
package lvban.server;

public class Accounts implements StandIn.Area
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
