/*
 * When the tip dialog closes, passes the state of its two check boxes to the dialog's listener,
 * but only if a listener is set and showPanel is true; otherwise nothing is reported.
 */
package com.mivinex.lvban.module.guard;

import android.content.DialogInterface;

class GuardTipDismissListener implements DialogInterface.OnDismissListener {

	final GuardTipDialog tipDialog;
	
	GuardTipDismissListener(GuardTipDialog tipDialog) {
		this.tipDialog = tipDialog;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (tipDialog.listener != null && tipDialog.showPanel) {
			boolean checkNoTipAgainInThisAppInstance = tipDialog.checkFirst.isChecked();
			boolean checkNoTipAgain = tipDialog.checkSecond.isChecked();
			tipDialog.listener.onChecked(checkNoTipAgainInThisAppInstance, checkNoTipAgain);
		}
	}

}
