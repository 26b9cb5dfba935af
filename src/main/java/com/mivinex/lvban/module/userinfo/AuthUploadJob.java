package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.task.Task;

/**
 * 上传裁剪好的认证照（类型3）。
 */
class AuthUploadJob implements Task<String> {
	final AuthActivity activity;

	AuthUploadJob(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public String call() {
		return activity.userManager.uploadPhotoForUser(AuthActivity.cropPhotoFile, activity.userInfo.id, 3);
	}
}
