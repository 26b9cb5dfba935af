/*
 * When the dialog it is attached to is dismissed, sets the contact view's invite view to VISIBLE,
 * whatever its state before.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;
import android.view.View;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final ContactActivity activity;
	
	DismissListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.contactView.getInviteView().setVisibility(View.VISIBLE);
	}
}
