package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

/**
 * 没猜中: "我知道了"
 */
class GuessFailClickListener implements DialogInterface.OnClickListener {
	final FSGuessActivity activity;

	GuessFailClickListener(FSGuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
