package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

/**
 * 照片来源：0 相机，1 相册。
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
	final EditActivity activity;

	PhotoSourceListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.takePhoto();
		} else if (which == 1) {
			activity.selectPhotos();
		}
	}
}
