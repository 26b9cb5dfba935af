/*
 * Network-failure handler for requests from the single-item screen; it shows the shared network
 * error message and then hides that screen's progress indicator.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class TreasureInfoErrorListener implements com.android.volley.Response.ErrorListener {

    final TreasureInfoActivity activity;

    TreasureInfoErrorListener(TreasureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VipBuyLauncher.showNetworkError(activity.self);
        activity.hideProgressDelayed();
    }

}
