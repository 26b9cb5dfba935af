package com.mivinex.lvban.module.qk;

/** 后台加载节目详情，完成后刷新显示 */
class ProgramDetailTask implements Runnable {

	final ProgramActivity activity;
	final long id;

	ProgramDetailTask(ProgramActivity activity, long id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void run() {
		RadioChannel program = activity.currentProgram;
		if (program != null && program.id == id && activity.dataStore.loadProgramDetail(program)) {
			activity.runOnUiThread(new ProgramInfoRunnable(activity, id));
		}
	}
}
