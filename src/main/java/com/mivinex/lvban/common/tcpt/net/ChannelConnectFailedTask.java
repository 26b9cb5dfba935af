/*
 * Runnable queued when a connected channel finds no connection object; it reports the connection
 * destroyed to the handler's listener, as a close does.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;

class ChannelConnectFailedTask implements Runnable {
	final TcpChannelHandler handler;

	ChannelConnectFailedTask(TcpChannelHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.d("NET","TcpChannelHandler-channelConnected, connection destroyed");
		this.handler.connectionCallback.onConnectionDestroyed();
	}
}
