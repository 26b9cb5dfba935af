/*
 * Handles a failed load of the exchange screen by calling showNetworkError, hiding progress at
 * once instead of delayed, and closing the activity.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class TreasureExchangeErrorListener implements Response.ErrorListener {

	final TreasureExchangeActivity activity;
	
	TreasureExchangeErrorListener(TreasureExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		VipBuyLauncher.showNetworkError(activity.self);
		activity.hideProgress();
		activity.finish();
	}
}
