/*
 * Cancels the owning activity's progress dialog when run on the UI thread, and ignores any
 * exception the cancel throws.
 */
package com.mivinex.lvban.module.view;

class DismissProgressRunnable implements Runnable {
	final MyActivity activity;

	DismissProgressRunnable(MyActivity activity) {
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
