/*
 * Dialog button handler for VIP users that reports a registration event and, when built with
 * finishAfter, closes the helper's activity.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;

class LimitDialogCancelListener implements DialogInterface.OnClickListener {
	
	final LimitDialogHelper manager;
	final boolean finishAfter;
	
	LimitDialogCancelListener(LimitDialogHelper manager, boolean finishAfter) {
		this.manager = manager;
		this.finishAfter = finishAfter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The event is reported whether or not the activity is then finished.
		RegisterEventReporter.reportRegYjzqMrzl(manager.activity);
		if (finishAfter) {
			manager.activity.finish();
		}
	}

}
