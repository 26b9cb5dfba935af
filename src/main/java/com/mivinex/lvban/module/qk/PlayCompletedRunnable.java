package com.mivinex.lvban.module.qk;

/** 播放完：有下一个节目就接着播放 */
class PlayCompletedRunnable implements Runnable {

	final ProgramActivity activity;

	PlayCompletedRunnable(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playerManager == null) {
			return;
		}
		RadioChannel next = activity.playerManager.getNext();
		if (next != null) {
			activity.currentProgram = next;
			activity.playProgram();
		} else {
			activity.playButton.setImageResource(activity.playerManager.getPlayButtonImage());
			activity.setCoverRotating(false);
		}
	}
}
