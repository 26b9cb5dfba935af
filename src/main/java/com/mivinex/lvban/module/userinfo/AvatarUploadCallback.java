/*
 * Receives an avatar upload's result string for UserInfoEditActivity. It hides loading, and on a
 * non-empty result it flags the data as changed, rebinds the user info and opens dialog 107 with
 * confirmListener.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.common.task.ResultListener;

class AvatarUploadCallback implements ResultListener<String> {
	
	final UserInfoEditActivity activity;

	AvatarUploadCallback(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		// Once the activity is finishing, no UI work is done.
		if (activity.isFinishing()) {
			return;
		}
		activity.presenter.hideLoading();
		// auth becomes 1 on both branches, including an empty result.
		activity.userInfo.auth = 1;
		if (TextUtils.isEmpty(result)) {
			activity.presenter.showToast("上传图片失败");
		} else {
			activity.dataUpdated = true;
			activity.presenter.bindUserInfo(activity.userInfo);
			activity.presenter.createDialog(107, activity.confirmListener);
		}
	}
}
