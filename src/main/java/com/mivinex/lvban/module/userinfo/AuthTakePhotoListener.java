package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectedCallback;

class AuthTakePhotoListener implements ItemSelectedCallback {
	final AuthActivity activity;

	AuthTakePhotoListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		activity.startCamera();
	}
}
