package com.mivinex.lvban.module.qk;

import android.content.Intent;
import android.view.View;

/** 推荐的四个频道之一：打开频道主页 */
class ChannelClickListener implements View.OnClickListener {

	final RadioRecommendActivity activity;
	final int index;

	ChannelClickListener(RadioRecommendActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (activity.channels != null && index < activity.channels.size()) {
			activity.selectedIndex = index;
			RadioChannel channel = activity.channels.get(index);
			activity.startActivity(new Intent(activity, RadioChannelActivity.class)
					.putExtra("id", channel.id)
					.putExtra("name", channel.name));
		}
	}
}
