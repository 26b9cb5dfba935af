/*
 * Records gender from the Weibo profile response and then starts LoginTask with the activity's
 * account and SNS info.
 */
package com.mivinex.lvban.auth;

import org.json.JSONObject;

import com.mivinex.lvban.common.log.Logger;

class WeiboUserInfoListener implements
		com.android.volley.Response.Listener<JSONObject> {
	final WeiboLoginListener listener;

	WeiboUserInfoListener(WeiboLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject resp) {
		// 记录用户信息
		Logger.info("LoginActivity", "[WeiboUserinfo] " + resp.toString());
		// "m" maps to 1 and "f" to 2, matching the QQ and WeChat listeners; any other value keeps
		// the existing gender.
		if ("m".equals(resp.optString("gender"))) {
			listener.activity.snsInfo.gender = 1;
		} else if ("f".equals(resp.optString("gender"))) {
			listener.activity.snsInfo.gender = 2;
		}

		listener.activity.loginTask = new LoginTask(listener.activity,
				listener.activity, listener.activity.account,
				listener.activity.snsInfo).execute();

	}
}
