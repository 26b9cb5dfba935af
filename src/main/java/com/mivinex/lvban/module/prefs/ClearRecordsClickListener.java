/*
 * Positive-button action of the clear-records dialog: it wipes the current user's stored chat data
 * and cache directory through PrefsFragment.clearUserData.
 */
package com.mivinex.lvban.module.prefs;

import android.content.DialogInterface;

class ClearRecordsClickListener implements DialogInterface.OnClickListener {
	final PrefsFragment fragment;
	ClearRecordsClickListener(PrefsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearUserData(fragment.account.userId);
    }
}
