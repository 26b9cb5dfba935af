package com.mivinex.lvban.module.qk;

import android.view.View;

/** 切换顺序播放和倒序播放 */
class PlaylistModeListener implements View.OnClickListener {

	final ProgramActivity activity;

	PlaylistModeListener(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ProgramPlayer player = activity.playerManager;
		player.inOrder = !player.inOrder;
		activity.playlistModeText.setText(player.inOrder ? "顺序播放" : "倒序播放");
		activity.playlistModeIcon.setImageResource(player.inOrder ? 2130838063 : 2130838064);
		activity.updateNextProgramText();
	}
}
