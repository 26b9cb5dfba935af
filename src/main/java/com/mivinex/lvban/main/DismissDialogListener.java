/*
 * Close-button handler for the purchase dialog that cancels the dialog the activity holds in
 * loadingDialog, reached through the PurchaseInfoListener that built it.
 */
package com.mivinex.lvban.main;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final PurchaseInfoListener listener;

	DismissDialogListener(PurchaseInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		listener.activity.loadingDialog.cancel();
	}
}
