/*
 * Daemon loop, started by TravelerClient.restart, that keeps connecting while the client allows
 * reconnection. Each round computes a total delay from the attempt count. It then waits on the
 * shared reconnect lock in slices sized by network and interface state, so notifyRestart can cut a
 * slice short. When the delay runs out or reconnectNow is set, it calls portal.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.log.Logger;

class ReconnectThread extends Thread {
	final TravelerClient client;
	private int reconnectAttempts = 0;

	ReconnectThread(TravelerClient client) {
		super();
		this.client = client;
	}

	private int computeReconnectDelay() {
		int remainSeconds = 0;
		Logger.verbose("NET","TravelerClient-restart-timeDelay, sReconnectNow : "
				+ TravelerClient.reconnectNow.get());

		// When reconnectNow is set, the flag is cleared and the delay stays 0, so this round
		// connects at once without counting an attempt.
		if (!TravelerClient.reconnectNow.get()) {
			reconnectAttempts++;

			// 重连次数超过7次和13次后, 间隔分别延长为6倍和30倍
			if (reconnectAttempts > 13) {
				// Example with a 10 second unit: attempts 1 to 7 wait 10 seconds, 8 to 13 wait 60,
				// and 14 on wait 300.
				remainSeconds = TravelerClient.reconnectDelayUnit * 6 * 5;
			} else if (reconnectAttempts > 7) {
				remainSeconds = TravelerClient.reconnectDelayUnit * 6;
			} else {
				remainSeconds = TravelerClient.reconnectDelayUnit;
			}
		} else {
			TravelerClient.reconnectNow.set(false);
		}

		return remainSeconds;
	}

	private int computeSleepInterval() {
		int sleepTime = 5;

		Logger.verbose("NET","TravelerClient-restart-resumeDelay, sChatActive : "
				+ TravelerClient.chatActive + ", sInterfaceActive : "
				+ TravelerClient.interfaceActive + " , sNetworkActive : "
				+ TravelerClient.networkActive);

		if (TravelerClient.interfaceActive) {
			sleepTime = TravelerClient.networkActive.get() ? 1 : 10;
		} else {
			if (TravelerClient.networkActive.get()) {
				sleepTime = 5;
			} else {
				if (reconnectAttempts > 13) {
					sleepTime = 30 * 5;
				} else if (reconnectAttempts > 7) {
					sleepTime = 30;
				} else {
					sleepTime = 5;
				}
			}
		}
		return sleepTime;
	}

	@Override
	public void run() {
		try {
			Logger.verbose("NET","TravelerClient-restart, run");
			while (this.client.isReconnectionAllowed()) {
				int remainSeconds = this.computeReconnectDelay();
				Logger.verbose("NET","TravelerClient-restart, remainSeconds : "
						+ remainSeconds);
				while (this.client.isReconnectionAllowed()
						&& remainSeconds > 0
						&& !TravelerClient.reconnectNow.get()) {
					try {
						int sleepTime = computeSleepInterval();
						// The slice is capped at what remains; for example, 10 seconds left with a
						// 30 second slice waits only 10.
						if (sleepTime > remainSeconds) {
							sleepTime = remainSeconds;
						}
						Logger.verbose("NET","TravelerClient-restart, sleepTime : "
								+ sleepTime);
						synchronized (TravelerClient.reconnectLock) {
							TravelerClient.reconnectLock.wait(sleepTime * 1000);
							// The full slice is subtracted even when notifyAll ended the wait
							// early, so each wake-up shortens the delay by up to one slice.
							remainSeconds -= sleepTime;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// 若允许重连... 则尝试重连.
				try {
					if (this.client.isReconnectionAllowed()) {
						Logger.verbose("NET","TravelerClient-restart, portal");
						this.client.portal();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("NET","TravelerClient-restart, reconnect error : "
							+ e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("NET","TravelerClient-restart, restart error : " + e.getMessage());
		}
	}
}
