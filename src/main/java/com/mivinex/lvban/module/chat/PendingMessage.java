/*
 * Holds a message with its list position and id, together with the owning ChatActivity, as plain
 * fields.
 */
package com.mivinex.lvban.module.chat;

class PendingMessage {

    final ChatActivity activity;
    UserProfile message;
    int position;
    long id;

    public PendingMessage(ChatActivity activity, UserProfile msg, int position, long id) {
        this.activity = activity;
        this.message = msg;
        this.position = position;
        this.id = id;
    }

}
