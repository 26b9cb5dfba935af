package com.mivinex.lvban.module.qk;

import android.text.TextUtils;

/** 节目详情就绪：刷新显示，需要时开始播放，恢复切换操作 */
class ProgramLoadedRunnable implements Runnable {

	final ProgramActivity activity;
	final RadioChannel program;
	final boolean refreshCover;
	final boolean startPlay;

	ProgramLoadedRunnable(ProgramActivity activity, RadioChannel program, boolean refreshCover, boolean startPlay) {
		this.activity = activity;
		this.program = program;
		this.refreshCover = refreshCover;
		this.startPlay = startPlay;
	}

	@Override
	public void run() {
		if (program != null && program == activity.currentProgram) {
			program.loaded = true;
			activity.refreshProgramInfo(refreshCover);
			if (startPlay && !TextUtils.isEmpty(program.url)) {
				activity.startPlayback();
			}
		}
		activity.actionLock.set(false);
	}
}
