package com.mivinex.lvban.module.qk;

import android.view.View;

/** 标题栏返回 */
class TopBarClickListener implements View.OnClickListener {

	final RadioRecommendActivity activity;

	TopBarClickListener(RadioRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
