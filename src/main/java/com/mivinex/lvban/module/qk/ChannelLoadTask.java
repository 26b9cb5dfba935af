package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.List;

/** 后台加载频道信息和节目，再回到界面线程显示 */
class ChannelLoadTask implements Runnable {

	final RadioChannelActivity activity;
	private boolean loaded;
	private boolean infoLoaded;
	private List<RadioChannel> programs;

	ChannelLoadTask(RadioChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!loaded) {
			infoLoaded = activity.dataStore.loadChannelInfo(activity.channel);
			programs = activity.dataStore.loadPrograms(activity.channel.id, false);
			loaded = true;
			activity.runOnUiThread(this);
			return;
		}
		ChannelInfo channel = activity.channel;
		if (infoLoaded) {
			ImageLoader.loadResized(activity.headerCover, channel.imageUrl, 720, 420);
			ImageLoader.loadResized(activity.bannerImage, channel.imageUrl, 330, 330);
			ImageLoader.loadCircleUrlDefaultSize(activity.avatarImage, channel.avatar);
			activity.nameText.setText(channel.name);
			activity.leftText.setText(channel.name);
			activity.countText.setText("节目 " + channel.programCount);
			activity.followText.setText("关注 " + channel.followCount);
			activity.fansText.setText("粉丝 " + channel.fansCount);
			activity.scoreText.setText("积分 " + channel.score);
			activity.descText.setText(channel.desc);
		}
		if (programs != null) {
			activity.rightText.setText(programs.size() + "个节目");
			activity.channelAdapter.setData(programs);
			activity.channelAdapter.notifyDataSetChanged();
		}
		activity.hideProgressDelayed();
		activity.channelList.stopLoading();
	}
}
