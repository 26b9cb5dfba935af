package com.mivinex.lvban.module.qk;

/** 切换到没加载过的节目：加载详情，没有播放地址时随后开始播放 */
class SwitchLoadTask implements Runnable {

	final ProgramActivity activity;
	final boolean urlEmpty;

	SwitchLoadTask(ProgramActivity activity, boolean urlEmpty) {
		this.activity = activity;
		this.urlEmpty = urlEmpty;
	}

	@Override
	public void run() {
		RadioChannel program = activity.currentProgram;
		if (program != null) {
			activity.dataStore.loadProgramDetail(program);
		}
		activity.runOnUiThread(new ProgramLoadedRunnable(activity, program, true, urlEmpty));
	}
}
