/*
 * Dialog button handler for the date list that opens StarActivity or UserInfoEditActivity,
 * depending on the limits array of DateListActivity.
 */
package com.mivinex.lvban.module.date;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

class DateListDialogListener implements DialogInterface.OnClickListener {
	final DateListActivity activity;

	DateListDialogListener(DateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Entries 1 and 2 both lead to StarActivity and win over entry 0, which opens profile
		// editing; if none equals 1, nothing happens.
		if (activity.limits[1] == 1 || activity.limits[2] == 1) {
			Intent intent = new Intent(activity, StarActivity.class);
			activity.startActivity(intent);
		} else if (activity.limits[0] == 1) {
			Intent intent = new Intent(activity, UserInfoEditActivity.class);
			activity.startActivity(intent);
		}
	}
}
