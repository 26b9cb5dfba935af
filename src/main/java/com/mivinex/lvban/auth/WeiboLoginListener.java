/*
 * Listener for the Weibo sign-in SDK. The Bundle overload builds an object from the returned
 * values and stores it on the activity. When its check passes, it fills the SNS id, token, expiry
 * and userName nickname, then asks the request client for the Weibo profile. Both outcomes of that
 * request lead on to a LoginTask. A failed check toasts an authorization failure, and the
 * exception overload toasts the exception's message.
 */
package com.mivinex.lvban.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.log.Logger;

class WeiboLoginListener implements com.sina.weibo.sdk.auth.c {
	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(Bundle values) {
		activity.weiboHelper = com.sina.weibo.sdk.auth.b
				.a(values);

		if (activity.weiboHelper.a()) {
			Logger.info("LoginActivity", "WeiboListener onComplete");
			activity.snsInfo.id = activity.weiboHelper.b();
			activity.snsInfo.token = activity.weiboHelper.c();
			activity.snsInfo.expires = System.currentTimeMillis() + activity.weiboHelper.d()*1000L;
			activity.snsInfo.nickName = values.getString("userName");
			// Type 3 is set on the Weibo path, just as 2 is set on the QQ path and 4 on the WeChat
			// path.
			activity.account.type = 3;

			activity.requestClient.getWeiboUserInfo(activity.snsInfo.id,
					activity.snsInfo.token, 
					new WeiboUserInfoListener(this),
					new WeiboUserInfoErrorListener(this));

		} else {
			AppUtil.showToast(activity.getApplicationContext(),
					"授权失败");
		}
	}

	@Override
	public void a(WeiboException e) {
		AppUtil.showToast(activity.getApplicationContext(),
				e.getMessage());
	}

}
