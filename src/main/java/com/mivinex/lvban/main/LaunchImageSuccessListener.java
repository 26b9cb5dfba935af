/*
 * Success listener for the launch image download; it does nothing, since ImageDecodeCallback
 * already saved the bytes while parsing.
 */
package com.mivinex.lvban.main;

import com.android.volley.Response;

class LaunchImageSuccessListener implements Response.Listener<String> {
	final LaunchImageLoader loader;

	LaunchImageSuccessListener(LaunchImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String response) {
	}
}
