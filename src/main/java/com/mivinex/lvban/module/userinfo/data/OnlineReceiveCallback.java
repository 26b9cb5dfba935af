/*
 * Response handler for setOnlineReceive. With RC 0 it reads onlineReceive, treats exactly 1 as on,
 * and shows a success toast. Any other RC reports false with no toast. If RC or onlineReceive is
 * missing, getInt throws, only a stack trace is printed, and the listener is never called.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineReceiveCallback implements Response.Listener<JSONObject> {

	final ContactRepository repo;
	private final Response.Listener callback;

	OnlineReceiveCallback(ContactRepository repo,
			Response.Listener callback) {
		this.repo = repo;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject result) {
		boolean show = false;
		try {
			if (result.getInt("RC") == 0) {
				int onlineReceive = result
						.getInt("onlineReceive");
				if (onlineReceive == 1) {
					show = true;
				}
				AppUtil.showToast(LvbanApp.getApplicationInstance(), "操作成功");
			}
			callback.onResponse(show);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
