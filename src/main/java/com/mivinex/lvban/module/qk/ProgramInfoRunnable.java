package com.mivinex.lvban.module.qk;

/** 节目详情加载后刷新标题和时间 */
class ProgramInfoRunnable implements Runnable {

	final ProgramActivity activity;
	final long id;

	ProgramInfoRunnable(ProgramActivity activity, long id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void run() {
		if (activity.currentProgram != null && activity.currentProgram.id == id) {
			activity.refreshProgramInfo(false);
		}
	}
}
