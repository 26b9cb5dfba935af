/*
 * Focuses the comment input and asks the input method manager to show the soft keyboard for it,
 * with no flags.
 */
package com.mivinex.lvban.module.circle;

class FocusInputRunnable implements Runnable {
	final CircleDetailActivity activity;

	FocusInputRunnable(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.commentInput.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.commentInput, 0);
	}
}
