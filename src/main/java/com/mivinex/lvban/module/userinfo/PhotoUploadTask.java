/*
 * Task that uploads the static cropFile for the current user through userInfoManager, passing 3 as
 * the last argument, and returns the resulting string from call().
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.task.Task;

class PhotoUploadTask implements Task {
	
	final UserInfoEditActivity activity;
	
	PhotoUploadTask(UserInfoEditActivity activity) {
		this.activity = activity;
	}
	
	public String uploadPhoto() {
		return activity.userInfoManager.uploadPhotoForUser(UserInfoEditActivity.cropFile,
				activity.userInfo.id, 3);
	}

	@Override
	public Object call() {
		return uploadPhoto();
	}
}
