/*
 * On click, asks chatManager to open the contact picker for the current contact's id, with the
 * activity as context.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class ChatUnblockListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatUnblockListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.chatManager.openContactPicker(this.activity, this.activity.contact.id);
	}
}
