/*
 * Error listener for the win-record request; it ignores every failure, so the treasure list and
 * card stay as they were.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TreasureListErrorListener implements Response.ErrorListener {
	final ShowCheckResponseListener parent;

	TreasureListErrorListener(ShowCheckResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
