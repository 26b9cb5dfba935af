/*
 * Single-method interface whose onRefresh call asks the implementer to refresh.
 */
package com.mivinex.lvban.module.circle;

public interface Refreshable {
	void onRefresh();
}
