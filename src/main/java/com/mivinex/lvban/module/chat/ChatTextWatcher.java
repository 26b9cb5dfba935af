package com.mivinex.lvban.module.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有内容时显示发送按钮, 否则显示更多按钮
 */
class ChatTextWatcher implements TextWatcher {
	final ChatActivity activity;

	ChatTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = TextUtils.isEmpty(s);
		this.activity.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		this.activity.moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
