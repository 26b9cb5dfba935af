/*
 * Listener handed to the QQ sign-in SDK. On a JSON response it copies the access token, open ID
 * and absolute expiry into the activity's SNS info and sets account type 2. It then shows the
 * progress dialog and requests the QQ user profile, which QQUserInfoListener handles. On the error
 * overload it toasts a field of the error object.
 */
package com.mivinex.lvban.auth;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.log.Logger;

class QQLoginListener implements com.tencent.tauth.b {
	final LoginActivity activity;

	QQLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(Object resp) {
		Logger.info("LoginActivity", "QQListener onComplete");
		if (resp instanceof JSONObject) {
			JSONObject json = (JSONObject) resp;

			activity.snsInfo.token = json.optString("access_token");
			activity.snsInfo.id = json.optString("openid");
			// expires_in is added to the current time as seconds times 1000L, so the math runs in
			// long; for example, 7776000 gives now plus 7,776,000,000 ms.
			activity.snsInfo.expires = System.currentTimeMillis() + json.optLong("expires_in")*1000L;

			activity.account.type = 2;

			activity.progressDialog.show();

			com.tencent.connect.a_2 info = new com.tencent.connect.a_2(activity,
					activity.tencentAuth.a());
			info.a(new QQUserInfoListener(this));
		}
	}

	@Override
	public void a(com.tencent.tauth.d error) {
		AppUtil.showToast(activity.getApplicationContext(),
				error.c);
	}
}
