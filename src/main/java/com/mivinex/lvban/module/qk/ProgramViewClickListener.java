package com.mivinex.lvban.module.qk;

import android.view.View;

/** 点封面区域开关弹幕 */
class ProgramViewClickListener implements View.OnClickListener {

	final ProgramActivity activity;

	ProgramViewClickListener(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickDanmakuSwitch(v);
	}
}
