/*
 * Callback fired by the picker's confirm button with the selected province and city.
 */
package com.mivinex.lvban.module.match;

public interface RegionSelectListener {
	// 省，市。
	public void onRegionSelected(String region1, String region2);
}
