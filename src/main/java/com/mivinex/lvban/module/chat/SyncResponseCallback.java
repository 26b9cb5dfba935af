/*
 * Hands each non-null sync response to a SyncResponseTask on a new thread, so its processing
 * leaves the callback thread. A null response skips even the base handling.
 */
package com.mivinex.lvban.module.chat;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;

class SyncResponseCallback extends BaseResponseListener {
    final ChatModel chatModel;

    SyncResponseCallback(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            super.onResponse(response);
            new Thread(new SyncResponseTask(this, response)).start();
        }
    }
}
