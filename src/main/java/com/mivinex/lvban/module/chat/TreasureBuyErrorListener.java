/*
 * Reacts to a failed treasure purchase request by showing a toast, whatever the error.
 */
package com.mivinex.lvban.module.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.module.qk.QkToast;

/**
 * 购买失败监听器
 */
class TreasureBuyErrorListener implements Response.ErrorListener {

    final FriendsActivity activity;

    TreasureBuyErrorListener(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        QkToast.show("");
    }
}
