/*
 * Positive-button action of the clear-cache dialog: it deletes the current user's cache directory
 * and cached entries through PrefsFragment.clearCache.
 */
package com.mivinex.lvban.module.prefs;

import android.content.DialogInterface;

class ClearCacheClickListener implements DialogInterface.OnClickListener {
	final PrefsFragment fragment;
	ClearCacheClickListener(PrefsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        fragment.clearCache(fragment.account.userId);
    }
}
