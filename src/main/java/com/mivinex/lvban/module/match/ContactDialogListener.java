/*
 * Dialog button handler that always calls the activity's onConfirmed first. By type it then
 * records one statistics action and reports the matching register event: 1, 2 and 3 each pick
 * their own pair, and any other type only confirms.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.plugin.statistics.StatisticsAgent;

class ContactDialogListener implements DialogInterface.OnClickListener {
	final ContactActivity activity;
	final int type;

	ContactDialogListener(ContactActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.onConfirmed();
		if (this.type == 1) {
			StatisticsAgent.recordAction(this.activity, "reg_gmhy_jhzp");
			RegisterEventReporter.reportRegGmhyJhzp(this.activity);
		} else if (this.type == 2) {
			StatisticsAgent.recordAction(this.activity, "reg_gmhy_xkf");
			RegisterEventReporter.reportRegGmhyXkf(this.activity);
		} else if (this.type == 3) {
			StatisticsAgent.recordAction(this.activity, "reg_gmhy_mybw");
			RegisterEventReporter.reportRegGmhyMybw(this.activity);
		}

	}
}
