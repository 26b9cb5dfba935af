/*
 * Dialog button handler that opens the star screen from the helper's activity; the star-upgrade
 * dialog uses it for its second button.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;

class OpenStarActivityListener implements DialogInterface.OnClickListener {
	
	final LimitDialogHelper manager;
	
	OpenStarActivityListener(LimitDialogHelper manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(manager.activity, StarActivity.class);
		manager.activity.startActivity(intent);
	}

}
