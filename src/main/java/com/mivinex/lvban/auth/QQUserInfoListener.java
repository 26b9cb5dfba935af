/*
 * Receives the QQ profile response requested by QQLoginListener, and each of its callbacks first
 * dismisses the activity's progress dialog. A non-null response supplies the nickname and gender,
 * after which a LoginTask starts with the activity's account and SNS info. A null response or the
 * error overload shows the same fixed toast instead.
 */
package com.mivinex.lvban.auth;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.log.Logger;

class QQUserInfoListener implements com.tencent.tauth.b {
	final QQLoginListener listener;

	QQUserInfoListener(QQLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void a() {
		if (listener.activity.progressDialog != null
				&& listener.activity.progressDialog.isShowing()) {
			listener.activity.progressDialog.dismiss();
		}
	}

	@Override
	public void a(Object resp) {
		if (listener.activity.progressDialog != null
				&& listener.activity.progressDialog.isShowing()) {
			listener.activity.progressDialog.dismiss();
		}

		if (resp != null) {
			JSONObject json = (JSONObject) resp;

			Logger.info("LoginActivity", "QQUserInfo onComplete:" + resp.toString());
			listener.activity.snsInfo.nickName = json
					.optString("nickname");

			// "男" maps to gender 1 and "女" to 2; any other value leaves the earlier gender
			// unchanged.
			if ("男".equals(json.optString("gender"))) {
				listener.activity.snsInfo.gender = 1;
			} else if ("女".equals(json.optString("gender"))) {
				listener.activity.snsInfo.gender = 2;
			}

			listener.activity.loginTask = new LoginTask(listener.activity,
					listener.activity, listener.activity.account,
					listener.activity.snsInfo).execute();
		} else {
			AppUtil.showToast(listener.activity.getApplicationContext(),
					2131165244);
		}
	}

	@Override
	public void a(com.tencent.tauth.d error) {
		if (listener.activity.progressDialog != null
				&& listener.activity.progressDialog.isShowing()) {
			listener.activity.progressDialog.dismiss();
		}
		AppUtil.showToast(listener.activity.getApplicationContext(),
				2131165244);
	}
}
