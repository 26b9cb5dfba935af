package com.mivinex.lvban.module.treasure;

import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class TreasureMyErrorListener implements com.android.volley.r {

    final TreasureMyActivity activity;

    TreasureMyErrorListener(TreasureMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(VolleyError error) {
        VipBuyLauncher.showNetworkError(activity.self);
        activity.hideProgressDelayed();
    }

}
