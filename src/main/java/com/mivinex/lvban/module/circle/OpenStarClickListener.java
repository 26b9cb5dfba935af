/*
 * Dialog button handler that starts StarActivity from the detail activity. It does this for any
 * button index it is attached to.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;

class OpenStarClickListener implements DialogInterface.OnClickListener {
	final CircleDetailActivity activity;

	OpenStarClickListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent it = new Intent(activity, StarActivity.class);
		activity.startActivity(it);
	}
}
