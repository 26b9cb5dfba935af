// Stand-in endpoints for profiles and settings: photos, backgrounds, visitors, star levels, quiet hours, feedback.
package lvban.server;

public class Profiles implements StandIn.Area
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
