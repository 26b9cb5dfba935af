/*
 * Clears old messages for the activity's current user, on whatever thread runs it.
 */
package com.mivinex.lvban.main;

class DeferredLoadRunnable implements Runnable {
	final MainActivity activity;

	DeferredLoadRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loginManager.clearOldMessages(activity.currentUser.id);
	}
}
