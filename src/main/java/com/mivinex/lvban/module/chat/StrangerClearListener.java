/*
 * On confirming, clears contacts through chatManager.clearAll and closes StrangersActivity.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class StrangerClearListener implements DialogInterface.OnClickListener {
	final StrangersActivity activity;

	StrangerClearListener(StrangersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.chatManager.clearAll();
		this.activity.finish();
	}
}
