/*
 * Click handler that ends the whole process with exit status 0 when its view is tapped, rather
 * than finishing one activity.
 */
package com.mivinex.plugin.statistics;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final UpdateManager owner;

	ExitClickListener(UpdateManager paramUpdateManager) {
		this.owner = paramUpdateManager;
	}

	public void onClick(View paramView) {
		System.exit(0);
	}
}
