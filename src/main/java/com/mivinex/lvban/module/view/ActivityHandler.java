/*
 * Forwards every message that reaches this handler to the owning activity's onMessage, printing
 * and swallowing any exception it throws.
 */
package com.mivinex.lvban.module.view;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	ActivityHandler(MyActivity activity) {
		this.activity = activity;
	}

	final MyActivity activity;

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		try {
			activity.onMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
