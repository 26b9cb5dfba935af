package com.mivinex.lvban.module.prefs;

import android.content.DialogInterface;

class ClearCacheListener implements DialogInterface.OnClickListener {
	final Preferences activity;

	ClearCacheListener(Preferences activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Preferences.clearUserData(activity, activity.account.userId);
	}
}
