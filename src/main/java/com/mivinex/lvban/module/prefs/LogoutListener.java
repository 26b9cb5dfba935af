package com.mivinex.lvban.module.prefs;

import android.content.DialogInterface;

import com.mivinex.lvban.module.match.MatchManager;

class LogoutListener implements DialogInterface.OnClickListener, Runnable {
	final Preferences activity;
	private final long userId;

	LogoutListener(Preferences activity) {
		this.activity = activity;
		this.userId = activity.account.userId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(this).start();
		MatchManager.clearInstance();
		activity.userManager.restartToHome(activity);
	}

	@Override
	public void run() {
		activity.userManager.logout(userId);
	}
}
