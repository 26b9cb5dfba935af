/*
 * Deletes the contact at the activity's selected cursor row. It reads user_id there, removes the
 * contact and, if it had unread messages, passes that count with attachUserId to setSystemState,
 * then refreshes the list. Nothing happens if no contact is found.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class StrangerDeleteListener implements DialogInterface.OnClickListener {
	final StrangersActivity activity;

	StrangerDeleteListener(StrangersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.cursor.moveToPosition(this.activity.selectedPosition);
		long uid = this.activity.cursor.getLong(this.activity.cursor.getColumnIndex("user_id"));
		ChatContact c = this.activity.chatManager.getContact(uid);
		if (c != null) {
			this.activity.chatManager.removeContact(c.id, c.attachUserId);
			if (c.msgNew > 0)
				this.activity.chatManager.setSystemState(c.attachUserId, c.msgNew);
			this.activity.refreshList();
		}
	}
}
