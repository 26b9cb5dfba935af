package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class DeleteListener implements DialogInterface.OnClickListener {
	final EditActivity activity;

	DeleteListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0 && EditActivity.selectedPosition >= 0) {
			activity.deleteAlbum(EditActivity.selectedPosition);
			activity.dirty = true;
		}
	}
}
