package com.mivinex.lvban.module.qk;

import android.content.Intent;
import android.view.View;

/** 更多频道：打开频道列表 */
class MoreClickListener implements View.OnClickListener {

	final RadioRecommendActivity activity;
	final View header;

	MoreClickListener(RadioRecommendActivity activity, View header) {
		this.activity = activity;
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RadioChannelListActivity.class));
	}
}
