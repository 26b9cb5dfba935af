/*
 * Dialog button handler that opens the profile edit screen from the activity.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

class OpenProfileEditDialogListener implements DialogInterface.OnClickListener {
	
	final FSActivity activity;
	
	OpenProfileEditDialogListener(FSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UserInfoEditActivity.class);
		activity.startActivity(intent);
	}

}
