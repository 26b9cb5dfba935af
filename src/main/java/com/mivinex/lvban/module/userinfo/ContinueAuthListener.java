package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

/**
 * 继续认证：拍一张照片，裁剪后上传为认证照。
 */
class ContinueAuthListener implements DialogInterface.OnClickListener {
	final EditActivity activity;

	ContinueAuthListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.authPhotoPending = true;
		activity.multiSelect = false;
		activity.takePhoto();
	}
}
