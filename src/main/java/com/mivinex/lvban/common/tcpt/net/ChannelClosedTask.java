/*
 * Runnable queued through TaskExecutor after a channel closes; it tells the handler's connection
 * listener that the connection is destroyed.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;

class ChannelClosedTask implements Runnable {
	final TcpChannelHandler handler;

	ChannelClosedTask(TcpChannelHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.d("NET","TcpChannelHandler-channelClosed, connection destroyed");
		this.handler.connectionCallback.onConnectionDestroyed();
	}
}
