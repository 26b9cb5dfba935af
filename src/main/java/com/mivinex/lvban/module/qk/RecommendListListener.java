package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.module.xlist.XListListener;

class RecommendListListener implements XListListener {

	final RadioChannelRecommendActivity activity;

	RecommendListListener(RadioChannelRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		TaskExecutor.execute(new RecommendLoadTask(activity));
	}

	@Override
	public void onLoadMore() {
		activity.recommendList.stopLoading();
	}
}
