/*
 * Delays the report of a failed refresh until at least one second after the request started.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RefreshErrorListener implements Response.ErrorListener {

	final TreasureListPullListener owner;
	final long startTime;
	
	RefreshErrorListener( TreasureListPullListener owner, long startTime) {
		this.owner = owner;
		this.startTime = startTime;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// This is the wait still left, not the time elapsed: failing after 300 ms gives 700, after
		// 1500 ms gives 0.
		long elapsed = 1000 - (System.currentTimeMillis() - startTime);
		if (elapsed < 0) {
			elapsed = 0;
		}
		
		owner.activity.handler.postDelayed( new RefreshErrorRunnable( this), elapsed);

	}
	
}
