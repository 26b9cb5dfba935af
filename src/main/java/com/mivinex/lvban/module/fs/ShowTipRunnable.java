package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.common.widget.TipPopup;

/**
 * 第一次进入时提示右上角可以去玩一见钟情
 */
class ShowTipRunnable implements Runnable {
	final FSNotifyActivity activity;

	ShowTipRunnable(FSNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.refresher = new TipPopup(activity, "点这里去玩一见钟情", 4);
			activity.refresher.showRightAligned(activity.openFsButton, 0, 0);
		}
	}
}
