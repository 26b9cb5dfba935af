/*
 * Network error handler for setOnlineReceive. It reports false, the same value a non-zero RC
 * produces, so the caller treats both as off.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OnlineReceiveErrorListener implements Response.ErrorListener {

	final ContactRepository repo;
	private final Response.Listener callback;
	
	OnlineReceiveErrorListener(ContactRepository repo, Response.Listener callback){
		this.repo = repo;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onResponse(false);
	}
	
}
