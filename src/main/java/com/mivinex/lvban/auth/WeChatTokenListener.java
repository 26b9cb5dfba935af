/*
 * Handles the WeChat token response by storing the open ID, token and expiry in the SNS info and
 * setting account type 4. It then requests the user profile with WeChatUserInfoListener and
 * WeChatErrorListener.
 */
package com.mivinex.lvban.auth;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatTokenListener implements
		com.android.volley.Response.Listener<JSONObject> {
	final LoginActivity activity;

	WeChatTokenListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject resp) {
		if (resp != null) {
			try {
				String token = resp.getString("access_token");
				String openId = resp.getString("openid");

				activity.snsInfo.id = openId;
				activity.snsInfo.token = token;
				activity.snsInfo.expires = System.currentTimeMillis() + resp.getInt("expires_in")*1000;

				activity.account.type = 4;

				String uri = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ token + "&openid=" + openId;
				activity.requestClient.getRequest(new WeChatUserInfoListener(
						activity),
						uri, new WeChatErrorListener(activity));
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing or mistyped field goes to the same error handler, which dismisses the
				// info dialog; a null response does nothing at all.
				new WeChatErrorListener(activity)
						.onErrorResponse(new com.android.volley.VolleyError(e));
			}
		}
	}
}
