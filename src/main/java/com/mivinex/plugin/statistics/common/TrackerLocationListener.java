/*
 * Receives location callbacks for a LocationTracker and relays them to the tracker's current
 * listener. Each fix is filtered through isBetterLocation against the last accepted one. A null
 * listener, as left by stopUpdates, means callbacks are dropped.
 */
package com.mivinex.plugin.statistics.common;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class TrackerLocationListener implements LocationListener {

	final LocationTracker tracker;

	TrackerLocationListener(LocationTracker obj) {
		tracker = obj;
	}

	/**
	 * 监听位置信请求。
	 * 
	 */
	@Override
	public void onLocationChanged(Location location) {
		// lastLocation is updated even when no listener is set, so later comparisons still use the
		// best fix seen.
		if (tracker.isBetterLocation(location, tracker.lastLocation)) {
			tracker.lastLocation = location;
			if (tracker.listener != null) {
				tracker.listener.onLocationChanged(tracker.lastLocation);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Provider and status events skip the quality filter and are forwarded unchanged.
		if (tracker.listener != null) {
			tracker.listener.onProviderDisabled(provider);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (tracker.listener != null) {
			tracker.listener.onProviderEnabled(provider);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (tracker.listener != null) {
			tracker.listener.onStatusChanged(provider, status, extras);
		}
	}
}
