/*
 * Calls refreshUserInfo(true) on the handler's fragment; VipInfoResponseHandler posts it to the UI
 * thread.
 */
package com.mivinex.lvban.module.userinfo;

class RefreshRunnable implements Runnable {

	final VipInfoResponseHandler handler;

	RefreshRunnable(VipInfoResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.fragment.refreshUserInfo(true);
	}

}
