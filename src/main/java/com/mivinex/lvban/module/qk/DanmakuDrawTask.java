package com.mivinex.lvban.module.qk;

import java.util.TimerTask;

/** 每两秒把下一条弹幕放到屏幕上 */
class DanmakuDrawTask extends TimerTask {

	final ProgramActivity activity;

	DanmakuDrawTask(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new DanmakuShowRunnable(activity));
		activity.scheduleDanmakuTask(2000);
	}
}
