/*
 * Callback that GuardAdapter invokes after a guard has been removed from its list successfully.
 */
package com.mivinex.lvban.module.match;

public interface GuardListListener {
	
	void onListChanged();
}
