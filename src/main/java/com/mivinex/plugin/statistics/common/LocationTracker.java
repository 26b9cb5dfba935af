package com.mivinex.plugin.statistics.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 
 * 位置跟踪.
 * 
 *
 */
public class LocationTracker {

	private LocationManager locationManager;

	LocationListener listener = null;

	private String provider;

	private final LocationListener internalListener = new TrackerLocationListener(
			this);

	/**
	 * Best fix so far, written by TrackerLocationListener; stopUpdates does not clear it.
	 */
	Location lastLocation = null;

	private Context appContext;

	private LocationTracker(Context ctx) {
		this.appContext = ctx.getApplicationContext();
		locationManager = (LocationManager) appContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	private static LocationTracker instance = null;

	/**
	 * Lazy singleton without locking, built from the application context so no Activity is held.
	 */
	public static LocationTracker getInstance(Context ctx) {
		if (instance == null) {
			instance = new LocationTracker(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * True when both are null or both are equal.
	 */
	private boolean equalsNullSafe(String one, String two) {
		if (one == null) {
			return two == null;
		}

		if (two == null)
			return false;
		return one.equals(two);
	}

	/**
	 * Clears the caller's listener first so no further callbacks reach it, then unregisters the
	 * internal listener.
	 */
	public void stopUpdates() {
		listener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(internalListener);
		}
	}

	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		// Two minutes: 1000 * 60 * 2 = 120000 ms.
		boolean isSignificantlyNewer = timeDelta > (1000 * 60 * 2);
		boolean isSignificantlyOlder = timeDelta < -(1000 * 60 * 2);
		boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use
		// the
		// new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than two minutes older, it must be
			// worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// A fix more than 200 metres worse is never preferred.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = equalsNullSafe(location.getProvider(),
				currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 开始采集位置信息。
	 * 
	 */
	public boolean startUpdates(LocationListener listener) {
		// Only the network provider is used; if it is disabled, nothing is registered and false is
		// returned. Updates are requested at a 5-minute interval (300000 ms) with no minimum
		// distance.
		if ((locationManager.isProviderEnabled("network"))) {
			provider = "network";
			locationManager.requestLocationUpdates(provider, 5 * 60 * 1000, 0, internalListener);
		} else {
			return false;
		}
		this.listener = listener;

		return true;
	}
}
