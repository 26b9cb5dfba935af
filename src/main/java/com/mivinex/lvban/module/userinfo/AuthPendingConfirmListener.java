package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class AuthPendingConfirmListener implements DialogInterface.OnClickListener {
	final AuthActivity activity;

	AuthPendingConfirmListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
