/*
 * Network error listener for ChatModel requests that only prints the Volley error. It overrides
 * onError without calling the base class, though the context is still passed up.
 */
package com.mivinex.lvban.module.chat;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class ChatErrorListener extends BaseErrorListener {
    final ChatModel chatModel;

    ChatErrorListener(ChatModel chatModel, Context context) {
        super(context);
        this.chatModel = chatModel;
    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
    }

}
