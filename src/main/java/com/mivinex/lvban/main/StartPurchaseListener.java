/*
 * Purchase-button handler that starts a RegisterThread, giving it this listener, through which the
 * PurchaseInfoListener and the first option view are reachable.
 */
package com.mivinex.lvban.main;

import android.view.View;

class StartPurchaseListener implements View.OnClickListener {
	final PurchaseInfoListener listener;
	final View view;

	StartPurchaseListener(PurchaseInfoListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onClick(View clickedView) {
		new RegisterThread(this).start();
	}
}
