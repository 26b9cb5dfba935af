/*
 * Holds the avatar view of one member cell; DateDetailUserAdapter stores it as the cell's view
 * tag.
 */
package com.mivinex.lvban.module.date;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 约会详情用户视图Holder
 */
class DateDetailUserViewHolder {
	final DateDetailActivity adapter;

	DateDetailUserViewHolder(DateDetailActivity activity) {
		this.adapter = activity;
	}

	public SimpleDraweeView icon;
}
