package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectedCallback;

class AuthPickPhotoListener implements ItemSelectedCallback {
	final AuthActivity activity;

	AuthPickPhotoListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		activity.pickPhoto();
	}
}
