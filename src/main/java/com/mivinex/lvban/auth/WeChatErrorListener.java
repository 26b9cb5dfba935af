/*
 * Volley error handler for the WeChat steps: it only dismisses the activity's info dialog if it is
 * showing, and it shows no message.
 */
package com.mivinex.lvban.auth;

import com.android.volley.VolleyError;

class WeChatErrorListener implements com.android.volley.Response.ErrorListener {
	final LoginActivity activity;

	WeChatErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.infoDialog != null && activity.infoDialog.isShowing()) {
			activity.infoDialog.dismiss();
		}
	}
}
