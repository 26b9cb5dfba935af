/*
 * Timer tick that sends message 1 to BindPhoneActivity's countdownHandler, so each countdown
 * update runs on that handler's thread instead of the Timer thread.
 */
package com.mivinex.lvban.module.prefs;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask{
	final BindPhoneActivity activity;
	CountdownTimerTask(BindPhoneActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(1);
	}
}
