/*
 * Whenever the dialog is dismissed, however it was closed, this sets the app-wide LvbanApp
 * logged-in flag to false.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

import com.mivinex.lvban.app.LvbanApp;

class LvbanDismissListener implements DialogInterface.OnDismissListener {
	final MatchFragment fragment;

	LvbanDismissListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LvbanApp.setLoggedIn(false);
	}
}
