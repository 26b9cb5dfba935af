package com.mivinex.lvban.module.qk;

import android.view.View;

/** 关闭播放列表 */
class PlaylistCloseListener implements View.OnClickListener {

	final ProgramActivity activity;

	PlaylistCloseListener(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playlistDialog.dismiss();
	}
}
