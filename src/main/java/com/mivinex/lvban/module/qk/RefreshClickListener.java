package com.mivinex.lvban.module.qk;

import android.view.View;

/** 加载失败后点刷新按钮重新加载 */
class RefreshClickListener implements View.OnClickListener {

	final RadioRecommendActivity activity;

	RefreshClickListener(RadioRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPending = true;
		activity.loadDataIfNeeded();
	}
}
