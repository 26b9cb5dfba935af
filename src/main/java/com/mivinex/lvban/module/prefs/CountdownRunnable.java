/*
 * One tick of ChangePhoneActivity's get-code countdown. It reposts itself every 1000 ms until the
 * counter reaches 0, then restores the label, enables the view and resets the counter to 60.
 */
package com.mivinex.lvban.module.prefs;

import com.mivinex.lvban.R;

class CountdownRunnable implements Runnable {
	final ChangePhoneActivity activity;
	CountdownRunnable(ChangePhoneActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The counter is decremented before it is shown, so from 60 the first tick shows 59 and
		// the 60th tick reaches 0 and ends the loop.
		activity.countdownSeconds--;
		activity.getCodeView.setText(activity.getString(R.string.get_valid_code_countdown, activity.countdownSeconds));
		if (activity.countdownSeconds == 0) {
			activity.getCodeView.setText(R.string.get_valid_code);
			activity.getCodeView.setEnabled(true);
			activity.countdownSeconds = 60;
		} else {
			activity.getCodeView.setEnabled(false);
			// run again
			activity.countdownHandler.postDelayed(this, 1000);
		}
	}
}
