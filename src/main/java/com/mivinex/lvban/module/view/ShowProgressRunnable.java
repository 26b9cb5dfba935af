/*
 * Records the show time on the activity and then shows its progress dialog; showProgress runs this
 * on the UI thread, and errors are only printed.
 */
package com.mivinex.lvban.module.view;

class ShowProgressRunnable implements Runnable {
	final MyActivity activity;

	ShowProgressRunnable(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.lastShowTime = System.currentTimeMillis();
			activity.progressDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
