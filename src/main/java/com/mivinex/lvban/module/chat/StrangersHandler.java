/*
 * Applies results for StrangersActivity on the handler's looper. Code 1 refreshes the list, and
 * code 2 finishes a blacklist request for the user id in obj.
 */
package com.mivinex.lvban.module.chat;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lvban.AppUtil;

class StrangersHandler extends Handler {
	final StrangersActivity activity;

	StrangersHandler(StrangersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.refreshList();
			break;
		case 2: {
			long UserId = (Long) msg.obj;
			ChatContact contact = this.activity.pendingBlacklist.get(UserId);
			// No pending entry for that id means the message is ignored.
			if (contact != null) {
				// The pending entry is removed whatever the outcome, before the result is applied.
				this.activity.pendingBlacklist.remove(UserId);
				// arg1 == 0: the blacklist request succeeded
				if (msg.arg1 == 0) {
					this.activity.chatManager.blockContact(contact.id, contact.attachUserId);
					this.activity.refreshList();
					AppUtil.showToast(this.activity.getApplicationContext(),
							"加入黑名单操作成功");
				} else {
					AppUtil.showToast(this.activity.getApplicationContext(),
							"");
				}
			}
		}
		}
	}
}
