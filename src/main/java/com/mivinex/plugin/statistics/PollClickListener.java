/*
 * Click handler that dismisses the owning UpdateManager's dialog and then sends an empty message
 * with what value 4 to that manager's handler, which processes it later.
 */
package com.mivinex.plugin.statistics;

import android.view.View;

class PollClickListener implements View.OnClickListener {
	final UpdateManager owner;

	PollClickListener(UpdateManager paramUpdateManager) {
		this.owner = paramUpdateManager;
	}

	public void onClick(View paramView) {
		this.owner.dismissDialog();
		this.owner.handler.sendEmptyMessage(4);
	}
}
