/*
 * Handles a failed exchange request by calling VipBuyLauncher.showNetworkError with the activity
 * and then the activity's delayed progress hide.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class ExchangeErrorListener implements Response.ErrorListener {
	
	final TreasureExchangeActivity activity;
	
	ExchangeErrorListener(TreasureExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		VipBuyLauncher.showNetworkError(activity.self);
		activity.hideProgressDelayed();
	}
}
