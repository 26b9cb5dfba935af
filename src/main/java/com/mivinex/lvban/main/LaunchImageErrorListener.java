/*
 * Error listener for the launch image download; failures are ignored, with nothing logged, retried
 * or shown.
 */
package com.mivinex.lvban.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LaunchImageErrorListener implements Response.ErrorListener {
	final LaunchImageLoader loader;

	LaunchImageErrorListener(LaunchImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
