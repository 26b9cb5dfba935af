/*
 * Dialog click handler that opens one of two activities, chosen by the which value fixed at
 * construction. The index of the tapped button is ignored, and which values other than 1 or 2
 * start nothing.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

class CircleDialogListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final int which;
	CircleDialogListener(Activity activity, int which) {
		this.activity = activity;
		this.which = which;
	}


    @Override
    public void onClick(DialogInterface dialog, int index) {
    	if (which == 1) {
			Intent intent = new Intent(activity, UserInfoEditActivity.class);
			activity.startActivity(intent);
		} else if (which == 2) {
			Intent intent = new Intent(activity, StarActivity.class);
			activity.startActivity(intent);
		}
    }

}
