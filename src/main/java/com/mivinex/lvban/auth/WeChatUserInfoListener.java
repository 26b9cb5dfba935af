/*
 * Takes the WeChat profile, closes the info dialog, records the nickname and gender in the SNS
 * info and starts LoginTask. JSON errors go to WeChatErrorListener.
 */
package com.mivinex.lvban.auth;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatUserInfoListener implements
		com.android.volley.Response.Listener<JSONObject> {
	final LoginActivity activity;

	WeChatUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject resp) {
		// Dismissed before parsing so the dialog closes on success and on failure alike.
		if (activity.infoDialog != null && activity.infoDialog.isShowing()) {
			activity.infoDialog.dismiss();
		}

		try {
			if (resp != null) {
				activity.snsInfo.nickName = resp.getString("nickname");

				int sex = resp.getInt("sex");
				// sex 1 maps to gender 1, and every other value, including 0, becomes 2.
				if (sex == 1)
					activity.snsInfo.gender = 1;
				else
					activity.snsInfo.gender = 2;

				activity.loginTask = new LoginTask(activity,
						activity, activity.account,
						activity.snsInfo).execute();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			new WeChatErrorListener(activity)
					.onErrorResponse(new com.android.volley.VolleyError(e));
		}
	}
}
