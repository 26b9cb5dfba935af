/*
 * Runs the activity's province data check on its own thread, off the caller's thread.
 */
package com.mivinex.lvban.main;

class MainInitThread extends Thread {
	final MainActivity activity;

	MainInitThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkProvinceData();
	}
}
