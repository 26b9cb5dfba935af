package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class RetryUploadListener implements DialogInterface.OnClickListener {
	final EditActivity activity;
	final EditPhotoUploadTask task;

	RetryUploadListener(EditActivity activity, EditPhotoUploadTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadTasks.remove(task);
		activity.pendingTasks.add(task);
		task.execute();
	}
}
