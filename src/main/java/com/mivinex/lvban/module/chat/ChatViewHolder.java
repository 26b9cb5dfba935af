/*
 * Holds the child views of one chat-list row; ChatCursorAdapter.bindView fills it once and keeps
 * it as the row's tag.
 */
package com.mivinex.lvban.module.chat;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 聊天列表选项
 */
class ChatViewHolder {

	TextView timeText;
	TextView nameText;
	TextView contentText;
	TextView badgeText; // 角标
	SimpleDraweeView avatarView;
	View dividerView;
	View lastItemView;
	View selectedView; // 置顶标签
	final ChatCursorAdapter adapter;

	ChatViewHolder(ChatCursorAdapter adapter){
		this.adapter = adapter;
	}

}
