/*
 * Response handler for the mutual-follow check. When RC is 0 it reports isMutualFollow as a
 * Boolean, and optBoolean gives false if the field is absent. Any other RC is routed to the error
 * listener with a null error.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;

import org.json.JSONObject;

class MutualFollowCallback implements Response.Listener<JSONObject> {

	final ContactRepository repo;
	private final Response.Listener callback;
	private final Response.ErrorListener errorListener;

	MutualFollowCallback(ContactRepository repo,
			Response.Listener callback, Response.ErrorListener error) {
		this.repo = repo;
		this.callback = callback;
		this.errorListener = error;
	}

	@Override
	public void onResponse(JSONObject result) {
		if (result.optInt("RC") == 0) {
			if (result.optBoolean("isMutualFollow")) {
				callback.onResponse(true);
			} else {
				callback.onResponse(false);
			}
		} else {
			errorListener.onErrorResponse(null);
		}
	}

}
