// Stand-in endpoints for matching: user lists, profiles, likes, remarks, search, online reminders, invitations.
package lvban.server;

public class Match implements StandIn.Area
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
