/*
 * Network-failure handler for requests from the personal record screen; it shows the shared
 * network error message and then hides the screen's progress indicator.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class TreasureMyErrorListener implements com.android.volley.Response.ErrorListener {

    final TreasureMyActivity activity;

    TreasureMyErrorListener(TreasureMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VipBuyLauncher.showNetworkError(activity.self);
        activity.hideProgressDelayed();
    }

}
