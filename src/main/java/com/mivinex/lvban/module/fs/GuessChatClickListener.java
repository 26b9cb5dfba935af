package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

import com.mivinex.lvban.module.chat.ChatModel;

/**
 * 猜中了: 和 TA 聊天
 */
class GuessChatClickListener implements DialogInterface.OnClickListener {
	final FSGuessActivity activity;

	GuessChatClickListener(FSGuessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FSFriend record = activity.fsManager.getRecord(activity.position);
		if (record != null) {
			ChatModel.getInstance(activity.getApplicationContext()).openChat(activity, record, 2);
		}
		activity.finish();
	}
}
