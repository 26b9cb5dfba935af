/*
 * Dialog button handler that removes one contact by its id and attach user id, then reloads the
 * fragment's contact list.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class ChatDeleteListener implements DialogInterface.OnClickListener {
    final ChatContact contact;
    final ChatListFragment fragment;

    ChatDeleteListener(ChatListFragment fragment, ChatContact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null contact makes the click do nothing.
        if (contact != null) {
            fragment.chatManager.removeContact(contact.id, contact.attachUserId);
            fragment.loadContacts();
        }
    }
}
