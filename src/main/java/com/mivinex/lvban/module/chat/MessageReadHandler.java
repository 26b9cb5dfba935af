/*
 * Marks a message read: when the response's result code is 0, the stored message state and the
 * in-memory message's vipLevel are both set to 0.
 */
package com.mivinex.lvban.module.chat;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class MessageReadHandler extends BaseResponseListener {

    final ChatActivity activity;
    private UserProfile message;

    public MessageReadHandler(ChatActivity activity, UserProfile msg) {
        this.activity = activity;
        message = msg;
    }

    @Override public void onResponse(JSONObject data) {
        super.onResponse(data);
        if (JsonProtocol.parseResultCodeL(data) == 0) {
            activity.chatManager.updateMsgState(message, 0);
            message.vipLevel = 0;
        }
    }
}
