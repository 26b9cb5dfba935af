/*
 * Reads and writes one string kept under the fixed key location_info in KeyValueStore.
 */
package com.mivinex.lvban.db;

public class LocationInfoStore {
	public static String getLocationInfo() {
		return KeyValueStore.getValue("location_info");
	}

	public static void setLocationInfo(String msg) {
		KeyValueStore.putValue("location_info", msg);
	}
}
