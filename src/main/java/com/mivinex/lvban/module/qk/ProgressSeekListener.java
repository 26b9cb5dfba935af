package com.mivinex.lvban.module.qk;

import android.widget.SeekBar;

/** 拖动进度条跳到节目的某个位置 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ProgramActivity activity;

	ProgressSeekListener(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.switching = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.switching = false;
		if (activity.playerManager != null) {
			activity.playerManager.seekTo(seekBar.getProgress());
		}
	}
}
