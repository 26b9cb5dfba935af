package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.DialogInterface;

class DiscardListener implements DialogInterface.OnClickListener {
	final EditActivity activity;

	DiscardListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
