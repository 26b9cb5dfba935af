/*
 * Sets the activity's input panel to VISIBLE when run; it changes no other view.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

class ShowRecommendRunnable implements Runnable {
	final CircleDetailActivity activity;

	ShowRecommendRunnable(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.inputPanel.setVisibility(View.VISIBLE);
	}
}
