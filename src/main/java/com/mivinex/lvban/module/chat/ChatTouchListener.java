/*
 * On finger lift (action 1, ACTION_UP), hides the emoji panel and the more menu. It returns false,
 * so the view still handles the touch itself.
 */
package com.mivinex.lvban.module.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 1) {
			this.activity.showEmojiPanel(false);
			this.activity.moreMenu.setVisibility(View.GONE);
		}
		return false;
	}
}
