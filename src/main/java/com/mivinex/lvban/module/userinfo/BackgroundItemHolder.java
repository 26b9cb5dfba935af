/*
 * Holds the two image views of one background list row, so getView can reuse them through the
 * row's tag.
 */
package com.mivinex.lvban.module.userinfo;

import android.widget.ImageView;

class BackgroundItemHolder {

	public ImageView icon;
	public ImageView selectedMark;

	final UserBgListActivity activity;

	BackgroundItemHolder(UserBgListActivity activity) {
		this.activity = activity;
	}
}
