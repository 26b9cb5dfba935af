package com.mivinex.lvban.module.qk;

import android.app.Dialog;
import android.view.View;

/** 移动网络提示：继续播放 */
class MobileWarningConfirmListener implements View.OnClickListener {

	final ProgramActivity activity;
	final Dialog dialog;

	MobileWarningConfirmListener(ProgramActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ProgramPlayer player = activity.playerManager;
		if (player == null || activity.currentProgram == null) {
			return;
		}
		if (player.isCurrentUrl(activity.currentProgram.url)) {
			if (player.togglePlay()) {
				activity.playButton.setImageResource(player.getPlayButtonImage());
			}
		} else {
			player.play(activity.currentProgram, true);
		}
	}
}
