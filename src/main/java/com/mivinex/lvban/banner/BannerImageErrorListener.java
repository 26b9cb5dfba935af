/*
 * Counts a failed banner image download toward the manager's shared downloadedCount tally.
 */
package com.mivinex.lvban.banner;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivinex.lvban.common.task.ResultListener;

import java.util.List;

class BannerImageErrorListener implements Response.ErrorListener {
	final BannerManager manager;
	final List banners;
	final ResultListener callback;
	BannerImageErrorListener(BannerManager m, List banners, ResultListener callback) {
		this.manager = m;
		this.banners = banners;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		manager.downloadedCount++;
		// If this failure is the last banner counted, the batch ends with false even when earlier
		// images succeeded; resetting lets the next preload count from zero.
		if (banners.size() == manager.downloadedCount) {
			manager.downloadedCount = 0;
			callback.onResult(false);
		}
		arg0.printStackTrace();
	}
	
}
