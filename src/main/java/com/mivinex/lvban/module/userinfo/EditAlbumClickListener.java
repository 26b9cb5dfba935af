package com.mivinex.lvban.module.userinfo;

import android.view.View;
import android.widget.AdapterView;

/**
 * 旧版资料编辑的相册：点最后的“+”添加照片，点照片可删除。
 */
class EditAlbumClickListener implements AdapterView.OnItemClickListener {
	final EditActivity activity;

	EditAlbumClickListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.albumAdapter.getPhotoCount()) {
			EditActivity.pickMode = 1;
			EditActivity.selectedPosition = -1;
			activity.showDialog(EditActivity.DIALOG_PHOTO_ADD);
		} else {
			EditActivity.selectedPosition = position;
			activity.showDialog(EditActivity.DIALOG_DELETE_PHOTO);
		}
	}
}
