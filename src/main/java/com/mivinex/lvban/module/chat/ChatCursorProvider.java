/*
 * Builds the conversation-list cursor for ChatListFragment as a background Task.
 * ChatCursorCallback receives the result and ChatErrorCallback receives failures, and both clear
 * the requesting flag set here. For fragment type 1 it first reconciles the system contact's
 * unread count with the stored count before querying.
 */
package com.mivinex.lvban.module.chat;

import android.database.Cursor;

import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.module.prefs.AppPrefs;

class ChatCursorProvider implements Task {
    final ChatListFragment fragment;

    ChatCursorProvider(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        return loadCursor();
    }

    public Cursor loadCursor() {
        Cursor cursor = null;
        boolean isUnreadChanged = false;
        // Without a host activity nothing is queried and requesting is not set, so the caller
        // receives null.
        if (fragment.hostActivity == null) {
            return cursor;
        }

        fragment.requesting = true;
        if (fragment.type == 1) {
            ChatContact contact = ChatModel.getSystemContact(fragment.hostActivity,
                    fragment.currentUser.id);
            if (null != contact) {
                int msgNew = contact.msgNew;
                // Example: the stored count is 3 and the contact now reports 5. Then 5 is saved,
                // and the remote-id deletion and system state reset below run. Equal counts skip
                // both.
                if (msgNew != AppPrefs.getNewMsgCount(fragment.hostActivity, fragment.currentUser.id)) {
                    AppPrefs.setNewMsgCount(fragment.hostActivity, fragment.currentUser.id,
                            msgNew);
                    isUnreadChanged = true;
                }

                if (isUnreadChanged) {
                    fragment.deleteRemoteUids(fragment.collectUserIds());
                    int unread = fragment.countUnread();
                    fragment.chatManager.clearSystemState(fragment.currentUser.id, unread);
                }
            }
        }

        fragment.loadSummary();
        String[] projection = {
                "_id",
                "user_id",
                "name",
                "head_img",
                "msg_time",
                "msg_type",
                "top_time",
                "public",
                "msg_content",
                "msg_new",
                "publicOrder",
                "gender"
        };
        // Type 1 selects query order 1, and every other type selects order 0.
        int order = fragment.type == 1 ? 1 : 0;
        cursor = fragment.chatManager.queryContactsLimit(projection, order);

        return cursor;
    }
}
