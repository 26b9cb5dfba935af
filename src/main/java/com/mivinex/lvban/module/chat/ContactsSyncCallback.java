/*
 * Stores a word-warning list from a server response and records when it was fetched.
 */
package com.mivinex.lvban.module.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.main.ResourceHelper;

class ContactsSyncCallback extends BaseResponseListener {
    final ChatModel chatModel;

    ContactsSyncCallback(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        if (response != null) {
            // optInt yields 0 when version is absent. The list is saved only when a data array
            // exists, but the fetch time is marked for every non-null response.
            int version = response.optInt("version");
            JSONArray data = response
                    .optJSONArray("data");
            if (data != null) {
                ResourceHelper.saveWordWarning(version, data);
            }
            ResourceHelper.markChatWarningTime();
        }
    }
}
