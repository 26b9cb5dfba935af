/*
 * Callback contract for contact updates, state changes, deletions and completion, carrying user
 * profiles.
 */
package com.mivinex.lvban.module.chat;

interface ChatDataCallback {
    int onUpdate(int action, long id, UserProfile profile);

    void onStateChanged(int type, int subType, long userId, UserProfile profile);

    void onDelete(UserProfile profile);

    void onComplete();
}
