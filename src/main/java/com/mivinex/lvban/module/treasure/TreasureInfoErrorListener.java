package com.mivinex.lvban.module.treasure;

import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class TreasureInfoErrorListener implements com.android.volley.r {

    final TreasureInfoActivity activity;

    TreasureInfoErrorListener(TreasureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(VolleyError error) {
        VipBuyLauncher.showNetworkError(activity.self);
        activity.hideProgressDelayed();
    }

}
