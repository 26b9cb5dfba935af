/*
 * Runs on the activity's handler after a refresh failure, calling showNetworkError and then ending
 * the list's loading state.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.VipBuyLauncher;

class RefreshErrorRunnable implements Runnable {

	final RefreshErrorListener owner;
	
	RefreshErrorRunnable( RefreshErrorListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		VipBuyLauncher.showNetworkError(owner.owner.activity.self);
		owner.owner.activity.listView.stopLoading();
	}
}
