/*
 * Failure handler for UserInfoLoader. It clears the loading flag so a later loadUserInfo call can
 * run again, reports null to the caller's listener if one was given, and prints the exception.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.common.task.ErrorListener;
import com.mivinex.lvban.common.task.ResultListener;

class UserInfoErrorHandler implements ErrorListener {

	final UserInfoLoader loader;
	private final ResultListener callback;

	UserInfoErrorHandler(UserInfoLoader loader, ResultListener listener) {
		this.loader = loader;
		this.callback = listener;
	}

	@Override
	public void onError(Exception e) {
		loader.loading = false;
		if (callback != null) {
			callback.onResult(null);
		}
		e.printStackTrace();
	}

}
