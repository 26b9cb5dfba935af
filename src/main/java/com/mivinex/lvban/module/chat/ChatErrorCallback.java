/*
 * Failure path of the contact-list load: it clears the fragment's requesting flag so a new load
 * can start, and logs the exception.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.common.task.ErrorListener;

class ChatErrorCallback implements ErrorListener {
    final ChatListFragment fragment;

    ChatErrorCallback(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception e) {
        fragment.requesting = false;
        e.printStackTrace();
    }
}
