/*
 * Dialog button handler that finishes the activity held by the limit-dialog helper; the
 * star-upgrade dialog uses it for its acknowledge button.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {
	
	final LimitDialogHelper manager;
	
	DialogFinishListener(LimitDialogHelper manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.activity.finish();
	}

}
