package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class AuthReviewDeclineListener implements DialogInterface.OnClickListener {
	final AuthActivity activity;

	AuthReviewDeclineListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
