/*
 * Dialog button handler that finishes the given activity whichever button is pressed.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	
	final FSActivity activity;
	
	FinishClickListener(FSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
