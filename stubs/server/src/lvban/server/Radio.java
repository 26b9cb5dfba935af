// Stand-in endpoints for the qk radio: channels, programmes, anchors and comments.
package lvban.server;

public class Radio implements StandIn.Area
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
