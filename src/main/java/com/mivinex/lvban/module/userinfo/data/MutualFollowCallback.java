package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.r;
import com.android.volley.s;

import org.json.JSONObject;

class MutualFollowCallback implements s<JSONObject> {

	final ContactRepository repo;
	private final s callback;
	private final r errorListener;

	MutualFollowCallback(ContactRepository repo,
			s callback, r error) {
		this.repo = repo;
		this.callback = callback;
		this.errorListener = error;
	}

	@Override
	public void a(JSONObject result) {
		if (result.optInt("RC") == 0) {
			if (result.optBoolean("isMutualFollow")) {
				callback.a(true);
			} else {
				callback.a(false);
			}
		} else {
			errorListener.a(null);
		}
	}

}
