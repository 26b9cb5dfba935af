/*
 * Volley error callback for the activity's requests. It logs the error and dismisses the loading
 * dialog if one exists, so a failed request does not leave it showing.
 */
package com.mivinex.lvban.module.chat;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.BaseErrorListener;

class ChatRequestErrorListener extends BaseErrorListener {
    final ChatActivity activity;

    public ChatRequestErrorListener(ChatActivity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        Logger.d("VolleyErrListener", error.toString());
        if (this.activity.loadingDialog != null)
            this.activity.loadingDialog.dismiss();
    }
}
