// Stand-in endpoints for themed dates: date posts, sign-ups and their messages.
package lvban.server;

public class Dates implements StandIn.Area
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
