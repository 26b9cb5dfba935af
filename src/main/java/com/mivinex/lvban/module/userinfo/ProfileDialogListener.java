/*
 * On the positive button, sets the edit screen's photoType to 3 and then starts the camera; other
 * buttons are ignored.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class ProfileDialogListener implements DialogInterface.OnClickListener {

	final UserInfoEditActivity activity;

	ProfileDialogListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.photoType = 3;
			activity.startCamera();
		}
	}
}
