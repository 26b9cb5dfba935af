package com.mivinex.lvban.module.qk;

import android.view.View;

/** 点标题栏回到列表顶部 */
class HeaderClickListener implements View.OnClickListener {

	final RadioRecommendActivity activity;

	HeaderClickListener(RadioRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.setSelection(0);
	}
}
