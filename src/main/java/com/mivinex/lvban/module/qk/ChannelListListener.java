package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.module.xlist.XListListener;

class ChannelListListener implements XListListener {

	final RadioChannelActivity activity;

	ChannelListListener(RadioChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		TaskExecutor.execute(new ChannelLoadTask(activity));
	}

	@Override
	public void onLoadMore() {
		activity.channelList.stopLoading();
	}
}
