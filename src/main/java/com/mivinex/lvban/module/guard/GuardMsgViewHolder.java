/*
 * Caches a row's child views so GuardMsgAdapter can rebind recycled rows without looking them up
 * again; the second group of fields is only filled for the two-person layout.
 */
package com.mivinex.lvban.module.guard;

import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lvban.common.widget.CircleNetworkImageView;

class GuardMsgViewHolder {
	
	final GuardMsgActivity activity;
	
	GuardMsgViewHolder(GuardMsgActivity activity) {
		this.activity = activity;
	}
	public TextView contentView;
	public TextView timeView;
	public CircleNetworkImageView avatarView;
	public Button actionButton;
	
	public CircleNetworkImageView avatarView2;
	public Button actionButton2;
	public TextView nameView;
	public TextView nameView2;
}
