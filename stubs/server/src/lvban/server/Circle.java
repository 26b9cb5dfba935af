// Stand-in endpoints for the circle: posts, images, likes, comments and reply notices.
package lvban.server;

public class Circle implements StandIn.Area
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
