/*
 * Counts a successful banner image download toward the manager's shared downloadedCount tally.
 */
package com.mivinex.lvban.banner;

import com.android.volley.Response;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.task.ResultListener;

import java.util.List;

class BannerImageListener implements Response.Listener<String> {
	final BannerManager manager;
	final List banners;
	final ResultListener callback;
	BannerImageListener(BannerManager m, List banners, ResultListener callback){
		this.manager = m;
		this.banners = banners;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String arg0) {
		Logger.log("banner","banner img path is:" + arg0);
		manager.downloadedCount++;
		// If this success is the last banner counted, the batch ends with true even when earlier
		// images failed, because both listeners bump the same counter; it is then reset for the
		// next preload.
		if (banners.size() == manager.downloadedCount) {
			manager.downloadedCount = 0;
			callback.onResult(true);
		}
	}
}
