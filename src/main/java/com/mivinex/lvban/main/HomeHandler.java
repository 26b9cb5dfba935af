package com.mivinex.lvban.main;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

	private int retryCount = 0;
	final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}
}
