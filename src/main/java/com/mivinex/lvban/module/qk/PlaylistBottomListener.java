package com.mivinex.lvban.module.qk;

/** 点播放列表外的空白处，同关闭 */
class PlaylistBottomListener extends PlaylistCloseListener {

	PlaylistBottomListener(ProgramActivity activity) {
		super(activity);
	}
}
