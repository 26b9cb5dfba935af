package com.mivinex.lvban.module.qk;

import android.app.Dialog;

/** 使用移动网络时先提示，确认后再播放 */
class MobileWarningRunnable implements Runnable {

	final ProgramActivity activity;

	MobileWarningRunnable(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Dialog dialog = new Dialog(activity, 2131427461);
		dialog.getWindow().setContentView(2130903155);
		dialog.setCancelable(true);
		dialog.findViewById(2131624620).setOnClickListener(new MobileWarningCancelListener(activity, dialog));
		dialog.findViewById(2131624621).setOnClickListener(new MobileWarningConfirmListener(activity, dialog));
		dialog.show();
		ProgramActivity.mobileWarningShown = true;
	}
}
