/*
 * Key listener for the progress dialog: any key event closes the whole owning OAuthDialog, and
 * returning false leaves the event unconsumed.
 */
package com.mivinex.lvban.common.sns;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	final OAuthDialog dialog;
	
	DialogKeyListener(OAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		this.dialog.closeDialog();
		return false;
	}
}
