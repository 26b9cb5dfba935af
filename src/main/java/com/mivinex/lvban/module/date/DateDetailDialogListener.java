/*
 * Dispatches the date-detail option dialog by item index: index 0 opens the member list with the
 * activity's isManager flag, and index 1 sends a cancel request answered by DateCancelListener,
 * with errors going to DateDetailErrorListener type 3; other indexes do nothing.
 */
package com.mivinex.lvban.module.date;

import android.content.DialogInterface;

class DateDetailDialogListener implements DialogInterface.OnClickListener {
	final DateDetailActivity activity;

	DateDetailDialogListener(DateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 与TA对话
			activity.openMemberList(activity.isManager);
			break;

		case 1:
			// 取消约会
			activity.dateService.cancelDating(activity.userId, activity.dateId,
					new DateCancelListener(activity),
					new DateDetailErrorListener(activity, 3));
			break;

		default:
			break;
		}
	}
}
