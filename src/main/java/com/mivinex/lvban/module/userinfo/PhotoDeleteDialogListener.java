/*
 * Dialog listener on UserInfoEditActivity. The positive button shows loading and flushes pending
 * uploads through userInfoManager, which reports to PhotoDeleteResultCallback; the negative button
 * clears the pending uploads instead.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class PhotoDeleteDialogListener implements DialogInterface.OnClickListener {

	final UserInfoEditActivity activity;

	PhotoDeleteDialogListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.presenter.showLoading();
			activity.userInfoManager.flushUploads(new PhotoDeleteResultCallback(
					this));
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			activity.userInfoManager.clearUploads();
		}
	}
}
