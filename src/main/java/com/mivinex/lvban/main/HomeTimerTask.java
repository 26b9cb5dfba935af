/*
 * Runs on the Timer's thread and only posts message 1, so the page change itself happens on the
 * handler's thread.
 */
package com.mivinex.lvban.main;

import java.util.TimerTask;

class HomeTimerTask extends TimerTask {
	final HomeActivity activity;

	HomeTimerTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.handler.sendEmptyMessage(1);
	}
}
