package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.task.ResultListener;

/**
 * Turns the filter's integer code into a boolean for the wrapped callback. Code 1 sets an error on
 * the name field and reports true; any other code, including null, reports false.
 */
class SensitiveWordResultCallback implements ResultListener<Integer>{

	final NameActivity activity;

	final ResultListener<Boolean> callback;

	SensitiveWordResultCallback(NameActivity activity,
			ResultListener<Boolean> callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResult(Integer result) {
		if (result != null && result == 1) {
			activity.nameEdit.setError("昵称含敏感词");
			// A null callback is allowed; the error text is still set.
			if (callback != null) {
				callback.onResult(true);
			}
		} else {
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}
}
