/*
 * On click, starts a ReportUserTask with no parameters and keeps its AsyncTask handle in
 * activity.sendTask. The button pressed is not checked.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class ChatLoadListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatLoadListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.sendTask = new ReportUserTask(this.activity).execute(new Void[0]);
	}
}
