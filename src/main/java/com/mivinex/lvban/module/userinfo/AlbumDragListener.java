package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.DragCallback;

/**
 * 拖动调整相册照片的顺序（DragGridView交换列表后回调）。
 */
class AlbumDragListener implements DragCallback {
	final EditActivity activity;

	AlbumDragListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemPicked(int location) {
	}

	@Override
	public void onItemSwapped(int from, int to) {
		activity.dirty = true;
	}

	@Override
	public void onDragEnd() {
	}
}
