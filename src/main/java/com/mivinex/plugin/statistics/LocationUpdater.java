package com.mivinex.plugin.statistics;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdater implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		if (location != null && location.getLatitude() > 0) {
			StatisticsAgent.recordOperation(StatisticsAgent.appContext,
					(int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6));
		}
		if (StatisticsAgent.locationTracker != null) {
			StatisticsAgent.locationTracker.stopUpdates();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (StatisticsAgent.locationTracker != null) {
			StatisticsAgent.locationTracker.stopUpdates();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
