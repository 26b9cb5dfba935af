/*
 * Reports a finished user load to UserInfoEditActivity. dataLatest becomes true on both paths, a
 * non-null user replaces and rebinds userInfo, and loading is hidden.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.task.ResultListener;

class UserInfoLoadedCallback implements ResultListener<UserInfo> {

	final UserInfoEditActivity activity;

	UserInfoLoadedCallback(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UserInfo result) {
		if(result != null){
			activity.dataLatest = true;
			activity.userInfo = result;
			activity.presenter.bindUserInfo(result);
		}else{
			activity.dataLatest = true;
		}
		activity.presenter.hideLoading();
	}
}
