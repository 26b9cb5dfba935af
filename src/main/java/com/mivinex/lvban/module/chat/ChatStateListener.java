/*
 * Receives a new-message notice with a state, a user id and the content.
 */
package com.mivinex.lvban.module.chat;

interface ChatStateListener {

    void onNewMessage(int state, long userId, String content);
}
