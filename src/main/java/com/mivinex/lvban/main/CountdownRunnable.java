/*
 * Ticks the launcher's on-screen countdown once per second by reposting itself on the activity's
 * handler until the value passes zero.
 */
package com.mivinex.lvban.main;

class CountdownRunnable implements Runnable {

	final LauncherActivity activity;

	CountdownRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Negative values are clamped so the text never shows below 0; e.g. starting at 3 shows 3,
		// 2, 1 and 0, then the value reaches -1 and no repost is made.
		if (activity.countdown <= 0L) {
			activity.countdown = 0L;
		}

		activity.countdownText.setText(activity.countdown + "");

		activity.countdown -= 1L;

		if (activity.countdown >= 0L) {
			activity.handler.postDelayed(this, 1000L);
		}
	}
}
