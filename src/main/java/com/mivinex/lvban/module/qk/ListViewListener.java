package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.module.xlist.XListListener;

/** 下拉刷新推荐页 */
class ListViewListener implements XListListener {

	final RadioRecommendActivity activity;

	ListViewListener(RadioRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (!activity.loading) {
			activity.loading = true;
			TaskExecutor.execute(new RefreshCallback(activity));
		}
	}

	@Override
	public void onLoadMore() {
		activity.listView.stopLoading();
	}
}
