/*
 * Runs TravelerClient's auto-login on its own thread, off the caller's thread.
 */
package com.mivinex.lvban.common.net;

import com.mivinex.lvban.common.tcpt.net.TravelerClient;

final class ReloginThread extends Thread {

	@Override
	public void run() {
		TravelerClient.getInstance().autoLogin();
	}
}
