package com.mivinex.lvban.banner;

import com.android.volley.VolleyError;
import com.android.volley.r;
import com.mivinex.lvban.common.task.ResultListener;

import java.util.List;

class BannerImageErrorListener implements r {
	final BannerManager manager;
	final List banners;
	final ResultListener callback;
	BannerImageErrorListener(BannerManager m, List banners, ResultListener callback) {
		this.manager = m;
		this.banners = banners;
		this.callback = callback;
	}
	
	@Override
	public void a(VolleyError arg0) {
		BannerManager.downloadedCount++;
		if (banners.size() == BannerManager.downloadedCount) {
			BannerManager.downloadedCount = 0;
			callback.onResult(false);
		}
		arg0.printStackTrace();
	}
	
}
