package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class SaveListener implements DialogInterface.OnClickListener {
	final EditActivity activity;

	SaveListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submit();
	}
}
