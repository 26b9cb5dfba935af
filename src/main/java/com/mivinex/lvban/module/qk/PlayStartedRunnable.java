package com.mivinex.lvban.module.qk;

/** 开始播放：停止加载动画，封面转动 */
class PlayStartedRunnable implements Runnable {

	final ProgramActivity activity;

	PlayStartedRunnable(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playerManager != null) {
			activity.setLoading(false);
			activity.playButton.setImageResource(activity.playerManager.getPlayButtonImage());
			activity.setCoverRotating(!activity.danmakuVisible);
		}
	}
}
