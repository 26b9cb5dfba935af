/*
 * On confirming, removes the contact's stored chat, empties the in-memory messages and resets
 * their count under activity.lock, then finishes the activity outside the lock.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class ChatClearHistoryListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatClearHistoryListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		synchronized (this.activity.lock) {
			this.activity.chatManager.removeContact(this.activity.contact.id,
					this.activity.contact.attachUserId);
			this.activity.messages.clear();
			this.activity.messageCount = 0;
		}
		this.activity.finish();
	}
}
