/*
 * Dialog button handler that sends the user to deal with whichever limit flag on
 * DateDetailActivity is set, checking the flags in a fixed order.
 */
package com.mivinex.lvban.module.date;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

/**
 * 约会详情加星及补充详细资料
 */
class DateDetailStarListener implements DialogInterface.OnClickListener {
	final DateDetailActivity activity;

	DateDetailStarListener(DateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// limitJoin takes precedence: when both flags are 1 only StarActivity opens, and when
		// neither is 1 the click does nothing.
		if (activity.limitJoin == 1) {
			Intent intent = new Intent(activity, StarActivity.class);
			activity.startActivity(intent);
		} else if (activity.limitAvatar == 1) {
			Intent intent = new Intent(activity, UserInfoEditActivity.class);
			activity.startActivity(intent);
		}
	}
}
