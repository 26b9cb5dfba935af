/*
 * Dialog button handler that opens the system location settings screen. It builds an intent with
 * the LOCATION_SOURCE_SETTINGS action and starts it through the match fragment.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final MatchFragment fragment;

	LocationSettingsListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		this.fragment.startActivity(intent);
	}
}
