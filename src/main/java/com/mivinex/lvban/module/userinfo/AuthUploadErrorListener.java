package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.task.ErrorListener;

class AuthUploadErrorListener implements ErrorListener {
	final AuthActivity activity;

	AuthUploadErrorListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		AppUtil.showToast(activity.getApplicationContext(), "上传图片失败");
		activity.showChangeButton();
	}
}
