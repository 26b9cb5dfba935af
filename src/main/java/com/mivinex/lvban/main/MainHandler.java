/*
 * Maps message codes onto main-screen UI updates: 1 sets tab 3's unread count from arg1, 2 shows
 * dialog 11, 3 refreshes the tab badges and 4 shows tab 4's badge; other codes are ignored.
 */
package com.mivinex.lvban.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.setTabUnread(3, msg.arg1);
			break;
		case 2:
			activity.showDialog(11);
			break;
		case 3:
			activity.refreshTabBadges();
			break;
		case 4:
			activity.setTabBadgeVisibility(4, View.VISIBLE);
		}
	}
}
