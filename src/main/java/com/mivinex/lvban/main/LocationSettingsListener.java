/*
 * Dialog button handler that opens the system location settings screen from the home activity,
 * whatever button index it receives; this code does not touch the dialog itself.
 */
package com.mivinex.lvban.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	LocationSettingsListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(myIntent);
	}
}
