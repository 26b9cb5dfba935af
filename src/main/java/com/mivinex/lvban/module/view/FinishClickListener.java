/*
 * A click listener that closes the owning activity through finishActivity(false); setTitleBar
 * attaches it to the back button.
 */
package com.mivinex.lvban.module.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MyActivity activity;

	FinishClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishActivity(false);
	}
}
