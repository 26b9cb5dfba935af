/*
 * Leaves the launcher once the delay ends: unless launch was cancelled, a login result of 0 opens
 * the main screen and any other result the login screen, then the launcher finishes.
 */
package com.mivinex.lvban.main;

class LauncherFinishRunnable implements Runnable {

	final LauncherInitTask task;

	LauncherFinishRunnable(LauncherInitTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.activity.launchCancelled) {
			if (task.activity.loginResult == 0) {
				MainModel.getInstance(task.activity).returnToMain(task.activity);
			} else {
				task.activity.goToLogin();
			}

			task.activity.finish();
		}
	}
}
