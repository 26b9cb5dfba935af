/*
 * Dialog click listener for UserInfoEditActivity. Only the negative button calls
 * helper.publishAuthDynamic, and it passes plain base listeners rather than screen-specific ones.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

import com.mivinex.lvban.common.net.BaseErrorListener;
import com.mivinex.lvban.common.net.BaseResponseListener;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;

	CancelDialogListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			activity.helper.publishAuthDynamic(new BaseResponseListener(),
					new BaseErrorListener(activity));
		}
	}
}
