package com.mivinex.lvban.module.qk;

/** 后台加载频道列表，再回到界面线程显示 */
class ChannelListLoadTask implements Runnable {

	final RadioChannelListActivity activity;
	private boolean loaded;

	ChannelListLoadTask(RadioChannelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!loaded) {
			loaded = activity.dataStore.loadChannels();
			if (loaded) {
				activity.runOnUiThread(this);
			}
			return;
		}
		activity.dataStore.channelsUpdated = false;
		activity.listAdapter.setData(activity.dataStore.channels);
		activity.listAdapter.notifyDataSetChanged();
	}
}
