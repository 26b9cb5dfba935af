package com.mivinex.lvban.module.qk;

import android.app.Dialog;
import android.view.View;

/** 移动网络提示：暂不播放 */
class MobileWarningCancelListener implements View.OnClickListener {

	final ProgramActivity activity;
	final Dialog dialog;

	MobileWarningCancelListener(ProgramActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.setLoading(false);
	}
}
