/*
 * Holds the theme icon and title views of one grid cell; DatePublishAdapter keeps it on the cell's
 * view tag.
 */
package com.mivinex.lvban.module.date;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 约会主题列表视图Holder
 */
public class DatePublishViewHolder {
	final DatePublishAdapter adapter;

	public DatePublishViewHolder(DatePublishAdapter adapter) {
		this.adapter = adapter;
	}

	public SimpleDraweeView icon;

	public TextView title;
}
