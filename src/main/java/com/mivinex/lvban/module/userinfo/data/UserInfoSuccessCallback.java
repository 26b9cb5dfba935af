/*
 * Success handler for UserInfoLoader. It clears the loading flag first so the listener may start a
 * new load, then forwards the result, which may be null, to the listener if one was given.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.module.userinfo.UserInfo;

class UserInfoSuccessCallback implements ResultListener<UserInfo> {

	final UserInfoLoader loader;
	private final ResultListener callback;

	UserInfoSuccessCallback(UserInfoLoader loader, ResultListener listener) {
		this.loader = loader;
		this.callback = listener;
	}

	@Override
	public void onResult(UserInfo result) {
		loader.loading = false;
		if (callback != null) {
			callback.onResult(result);
		}
	}

}
