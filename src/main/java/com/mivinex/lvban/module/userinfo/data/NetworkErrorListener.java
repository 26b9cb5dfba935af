/*
 * Network error handler for loadList. It reports null to the list listener so the caller can stop
 * loading, then shows a network problem toast.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;

class NetworkErrorListener implements Response.ErrorListener {

	final ContactRepository repo;
	private final Response.Listener callback;

	NetworkErrorListener(ContactRepository repo,
			Response.Listener callback) {
		this.repo = repo;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The null callback comes before the toast, so the caller is told first.
		callback.onResponse(null);
		AppUtil.showToast(LvbanApp.getApplicationInstance(), "网络好像有点问题");
	}

}
