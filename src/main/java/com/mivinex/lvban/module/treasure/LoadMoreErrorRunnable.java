/*
 * Runs on the activity's handler after a load-more failure, calling showNetworkError and then
 * ending the list's loading state.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.VipBuyLauncher;

class LoadMoreErrorRunnable implements Runnable {

	final LoadMoreErrorListener owner;
	
	LoadMoreErrorRunnable( LoadMoreErrorListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		VipBuyLauncher.showNetworkError(owner.owner.activity.self);
		owner.owner.activity.listView.stopLoading();
	}
}
