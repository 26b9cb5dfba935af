/*
 * When the dialog is cancelled, this calls the match fragment's remindGpsIfNeeded.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final MatchFragment fragment;

	CancelListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.fragment.remindGpsIfNeeded();
	}
}
