package com.mivinex.lvban.module.qk;

import java.util.List;

/** 后台加载频道推荐的节目，再回到界面线程显示 */
class RecommendLoadTask implements Runnable {

	final RadioChannelRecommendActivity activity;
	private boolean loaded;
	private List<RadioChannel> programs;

	RecommendLoadTask(RadioChannelRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!loaded) {
			programs = activity.dataStore.loadPrograms(activity.channelId, true);
			loaded = true;
			activity.runOnUiThread(this);
			return;
		}
		if (programs != null) {
			activity.recommendPrograms = programs;
			activity.recommendAdapter.setData(programs);
			activity.recommendAdapter.notifyDataSetChanged();
		}
		activity.hideProgressDelayed();
		activity.recommendList.stopLoading();
	}
}
