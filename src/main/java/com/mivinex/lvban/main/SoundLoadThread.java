/*
 * Starts loading a sound resource into the launcher's SoundPool with priority 1, off the calling
 * thread; it does not play it.
 */
package com.mivinex.lvban.main;

class SoundLoadThread extends Thread {

	final LauncherActivity activity;

	SoundLoadThread(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.soundPool.load(activity, 2131099648, 1);
	}
}
