/*
 * Callback with a single method that is called to update a treasure count.
 */
package com.mivinex.lvban.module.chat;

public interface TreasureCountListener {

	void updateTreasureCount();

}
