/*
 * Handles the string results of flushing uploads. If the screen is still open it hides loading,
 * and a null or empty first result reopens dialog 104 with pickListener.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.common.task.ResultListener;

class PhotoDeleteResultCallback implements ResultListener<String[]> {

	final PhotoDeleteDialogListener listener;

	PhotoDeleteResultCallback(PhotoDeleteDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String[] results) {
		if (listener.activity.isFinishing()) {
			return;
		}
		listener.activity.presenter.hideLoading();
		// A non-null results array must hold at least one element, or reading results[0] throws.
		if (results == null || TextUtils.isEmpty(results[0])) {
			listener.activity.presenter
					.createDialog(104,
							listener.activity.pickListener);
		}
	}
}
