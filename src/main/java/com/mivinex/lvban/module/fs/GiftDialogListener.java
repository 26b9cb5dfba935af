package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

/**
 * 还没互相喜欢: "赠送礼物"
 */
class GiftDialogListener implements DialogInterface.OnClickListener {
	final FSContactActivity activity;

	GiftDialogListener(FSContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openGiftPanel();
	}
}
