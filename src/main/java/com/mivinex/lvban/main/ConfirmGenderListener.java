/*
 * Positive-button handler for the gender dialog that starts a SaveGenderTask with the gender
 * currently selected in that dialog.
 */
package com.mivinex.lvban.main;

import android.content.DialogInterface;

class ConfirmGenderListener implements DialogInterface.OnClickListener {
	final UserInfoLoadTask task;

	ConfirmGenderListener(UserInfoLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		new SaveGenderTask(task).execute(task.genderDialog.getSelectedGender());
	}
}
