/*
 * Advances the home pager one page each time message 1 arrives, as sent by HomeTimerTask; other
 * message codes are ignored.
 */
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
		// The adapter must hold at least one page, because its count is the divisor in the
		// wrap-around.
		if (what == 1) {
			// 轮播下一张，最后一张后回到第一张
			activity.pager.setCurrentItem((activity.pager.getCurrentItem() + 1) % activity.pager.getAdapter().getCount());
		}
	}
}
