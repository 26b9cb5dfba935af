// Stand-in endpoints for chat: messages relayed over TCP, offline messages, uploads, blacklist, chat limits, task rewards.
package lvban.server;

public class Chat implements StandIn.Area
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
