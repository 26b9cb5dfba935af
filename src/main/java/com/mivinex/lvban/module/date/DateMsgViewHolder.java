/*
 * Keeps the icon, title and unread badge views of one message-box row; DateMsgAdapter stores it on
 * the row's view tag.
 */
package com.mivinex.lvban.module.date;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 约会留言箱列表视图holder
 */
class DateMsgViewHolder {
	final DateMsgAdapter adapter;

	DateMsgViewHolder(DateMsgAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView icon;

	public TextView title;

	public TextView badge;
}
