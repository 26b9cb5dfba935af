/*
 * Applies chat limits parsed from a message response to its ChatActivity; a limitVip of 0 turns
 * sound off and limits the input helper.
 */
package com.mivinex.lvban.module.chat;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 消息返回回调
 */
class ChatResponseHandler extends BaseResponseListener {

    final ChatActivity activity;

    ChatResponseHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override public void onResponse(JSONObject data) {
        super.onResponse(data);
        activity.chatLimit = JsonProtocol.parseChatLimit(data);
        if (activity.chatLimit != null && activity.chatLimit.limitVip == 0) {
            activity.soundEnabled = false;
            if (activity.inputHelper != null) activity.inputHelper.setLimited(true);
        }
        // A contact id equal to the static lastPlayTime only resets that marker to 0; otherwise,
        // with a parsed limit, limit 1 turns on search mode before consumeSearchState runs.
        if (activity.contact.id == ChatActivity.lastPlayTime) {
            ChatActivity.lastPlayTime = 0;
        } else {
            if (activity.chatLimit != null) {
                if (activity.chatLimit.limit == 1) {
                    activity.inSearchMode = true;
                }
                activity.consumeSearchState();
            }
        }
    }
}
