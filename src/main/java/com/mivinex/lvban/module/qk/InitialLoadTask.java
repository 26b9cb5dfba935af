package com.mivinex.lvban.module.qk;

/** 打开节目时：没有播放地址或封面时先加载详情，再开始播放 */
class InitialLoadTask implements Runnable {

	final ProgramActivity activity;
	final boolean picEmpty;
	final boolean urlEmpty;

	InitialLoadTask(ProgramActivity activity, boolean picEmpty, boolean urlEmpty) {
		this.activity = activity;
		this.picEmpty = picEmpty;
		this.urlEmpty = urlEmpty;
	}

	@Override
	public void run() {
		RadioChannel program = activity.currentProgram;
		if (program != null && (picEmpty || urlEmpty)) {
			activity.dataStore.loadProgramDetail(program);
		}
		activity.runOnUiThread(new ProgramLoadedRunnable(activity, program, picEmpty, urlEmpty));
	}
}
