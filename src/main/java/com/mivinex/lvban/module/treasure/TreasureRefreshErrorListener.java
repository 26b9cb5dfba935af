/*
 * Handles a failed treasure-list request by posting an ErrorDismissRunnable on the activity's
 * handler, with the same one-second minimum as the success path: an error after 200 ms waits 800
 * ms.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TreasureRefreshErrorListener implements Response.ErrorListener {
    final TreasureListListener refreshListener;
    final long startTime;

    TreasureRefreshErrorListener(TreasureListListener listener, long l) {
        refreshListener = listener;
        startTime = l;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        long l = 1000L - (System.currentTimeMillis() - startTime);
        if (l < 0L) {
            l = 0L;
        }
        refreshListener.activity.handler.postDelayed(new ErrorDismissRunnable(this), l);
    }
}
