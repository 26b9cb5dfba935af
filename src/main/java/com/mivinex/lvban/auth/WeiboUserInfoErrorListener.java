/*
 * When fetching the Weibo profile fails, the error is logged and login still proceeds with the SNS
 * info gathered so far, so the profile is optional.
 */
package com.mivinex.lvban.auth;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.log.Logger;

class WeiboUserInfoErrorListener implements com.android.volley.Response.ErrorListener {
	final WeiboLoginListener listener;

	WeiboUserInfoErrorListener(WeiboLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.info("LoginActivity",
				"[WeiboUserinfo] " + error.getMessage());
		
		listener.activity.loginTask = new LoginTask(listener.activity,
				listener.activity, listener.activity.account,
				listener.activity.snsInfo).execute();
	}
}
