package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class RewardErrorListener implements Response.ErrorListener {

    final RewardActivity activity;

    RewardErrorListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VipBuyLauncher.showNetworkError(activity);
        activity.rankAdapter.notifyDataSetChanged();
    }
}
