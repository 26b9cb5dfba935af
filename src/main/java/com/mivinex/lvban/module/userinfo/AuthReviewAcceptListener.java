package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

import com.mivinex.lvban.common.net.BaseErrorListener;
import com.mivinex.lvban.common.net.BaseResponseListener;

/**
 * 同意审核通过后发一条认证动态。
 */
class AuthReviewAcceptListener implements DialogInterface.OnClickListener {
	final AuthActivity activity;

	AuthReviewAcceptListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestManager.publishAuthDynamic(new BaseResponseListener(), new BaseErrorListener(activity));
		activity.finish();
	}
}
