/*
 * Failure handler for one tab's list request; it posts the error handling so that at least one
 * second has passed since the request began.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.VolleyError;

class TreasureListErrorListener implements com.android.volley.Response.ErrorListener {

    final TreasureMyActivity activity;
    final long requestTime;
    final int tab;

    TreasureListErrorListener(TreasureMyActivity activity, long start, int tab) {
        this.activity = activity;
        requestTime = start;
        this.tab = tab;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 至少等待1s再执行错误提示
        long delay = 1000 - (System.currentTimeMillis() - requestTime);
        // For example, a failure after 300 ms waits 700 ms, while after 1500 ms the negative delay
        // is clamped to 0.
        if (delay < 0)
            delay = 0;
        activity.handler.postDelayed(new TreasureListErrorRunnable(this), delay);
    }

}
