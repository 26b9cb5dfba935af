package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.task.ResultListener;

class AuthUploadListener implements ResultListener<String> {
	final AuthActivity activity;

	AuthUploadListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url) {
		if (activity.isFinishing()) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			AppUtil.showToast(activity.getApplicationContext(), "上传图片失败");
			activity.showChangeButton();
		} else {
			activity.pendingReview = true;
			activity.showReviewDialog();
		}
	}
}
