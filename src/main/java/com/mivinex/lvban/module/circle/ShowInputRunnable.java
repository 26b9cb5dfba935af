/*
 * Focuses the comment input and requests the soft keyboard with the SHOW_IMPLICIT flag, unlike
 * FocusInputRunnable, which passes 0.
 */
package com.mivinex.lvban.module.circle;

import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
	final CircleDetailActivity activity;

	ShowInputRunnable(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.commentInput.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.commentInput,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
