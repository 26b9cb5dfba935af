package com.mivinex.lvban.module.userinfo;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ImageDetailActivity activity;

	ImagePageChangeListener(ImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showIndex(position);
	}
}
