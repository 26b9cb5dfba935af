package com.mivinex.lvban.module.qk;

import android.view.View;

/** 只有一个Banner时点击它 */
class BannerClickListener implements View.OnClickListener {

	final RadioRecommendActivity activity;
	final RadioBanner banner;

	BannerClickListener(RadioRecommendActivity activity, RadioBanner banner) {
		this.activity = activity;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		RadioRecommendActivity.access$2200(activity, banner);
	}
}
