/*
 * Reads a user id from the clicked view's Long tag and requests a block unless one is already
 * pending for that id. Any other tag is ignored.
 */
package com.mivinex.lvban.module.chat;

import android.view.View;

class StrangerClickListener implements View.OnClickListener {
	final StrangersActivity activity;

	StrangerClickListener(StrangersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (((obj instanceof Long))
				&& (!this.activity.isPending(((Long) obj).longValue())))
			this.activity.requestBlock((Long) obj);
	}
}
