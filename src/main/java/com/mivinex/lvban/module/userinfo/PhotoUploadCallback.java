/*
 * Applies a photo upload's results to UserInfoEditActivity. A missing first value reopens dialog
 * 104; otherwise the first two values become photo and photoOrg, temp files are deleted, and the
 * info is rebound.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.common.task.ResultListener;

class PhotoUploadCallback implements ResultListener<String[]> {

	final UserInfoEditActivity activity;

	PhotoUploadCallback(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String[] results) {
		if (activity.isFinishing()) {
			return;
		}
		if (results == null || TextUtils.isEmpty(results[0])) {
			activity.presenter
					.createDialog(
							104,
							activity.pickListener);
			
		}else{
			// results needs at least two entries here, since results[1] is read whenever the first
			// entry is non-empty.
			if (!TextUtils.isEmpty(results[0])) {
				activity.userInfo.photo = results[0];
				activity.userInfo.photoOrg = results[1];
				activity.deleteTempFiles();
			}
			activity.dataUpdated = true;
			activity.presenter.bindUserInfo(activity.userInfo);
		}
		// Loading is hidden on both branches, after the dialog or the rebind.
		activity.presenter.hideLoading();
	}
}
