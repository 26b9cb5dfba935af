package com.mivinex.lvban.module.qk;

/** 暂停：封面停止转动 */
class PlayPausedRunnable implements Runnable {

	final ProgramActivity activity;

	PlayPausedRunnable(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playerManager != null) {
			activity.playButton.setImageResource(activity.playerManager.getPlayButtonImage());
			activity.setCoverRotating(false);
		}
	}
}
