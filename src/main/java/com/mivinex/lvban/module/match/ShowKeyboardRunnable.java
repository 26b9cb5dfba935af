/*
 * Runnable that opens the soft keyboard for RemarkActivity's remark input, passing no flags.
 */
package com.mivinex.lvban.module.match;

class ShowKeyboardRunnable implements Runnable {

	final RemarkActivity remarkActivity;

	ShowKeyboardRunnable(RemarkActivity remarkActivity) {
		super();
		this.remarkActivity = remarkActivity;
	}

	@Override
	public void run() {
		remarkActivity.inputMethodManager.showSoftInput(
				remarkActivity.remarkInput, 0);
	}
}
