/*
 * Runnable that reports an expired session to the handler's connection listener.
 */
package com.mivinex.lvban.common.tcpt.net;

class ReloginTask implements Runnable {
	final TcpChannelHandler handler;

	ReloginTask(TcpChannelHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.connectionCallback.onSessionExpired();
	}
}
