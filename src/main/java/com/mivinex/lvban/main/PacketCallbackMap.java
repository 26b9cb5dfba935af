/*
 * Maps a send timestamp to the listener waiting for its reply, so MainModel can look it up, invoke
 * it and then remove it when the reply arrives.
 */
package com.mivinex.lvban.main;

import com.mivinex.lvban.common.tcpt.net.MessageListener;

import java.util.HashMap;

public class PacketCallbackMap
{

	private HashMap<Long, MessageListener> callbacks;

	public PacketCallbackMap()
	{
		callbacks = new HashMap<Long, MessageListener>();
	}

	public MessageListener getCallback(long token)
	{
		return callbacks.get(token);
	}

	public void putCallback(long token, MessageListener callback)
	{
		if (callback != null)
		{
			callbacks.put(token, callback);
		}
	}

	public MessageListener removeCallback(long token)
	{
		return callbacks.remove(token);
	}
}
