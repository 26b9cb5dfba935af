/*
 * Cancels the owning activity's progress dialog when posted after a delay, and ignores any
 * exception the cancel throws.
 */
package com.mivinex.lvban.module.view;

class DelayedDismissRunnable implements Runnable {
	final MyActivity activity;

	DelayedDismissRunnable(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.progressDialog.cancel();
		} catch (Exception ex) {
		}
	}
}
