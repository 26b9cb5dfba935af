/*
 * Caches one list row's views; header rows fill only nameView, while friend rows fill the photo,
 * online dot, time and badge.
 */
package com.mivinex.lvban.module.fs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class FriendListViewHolder {
	
	final FSLikeFragment fragment;
	
	FriendListViewHolder(FSLikeFragment fragment) {
		this.fragment = fragment;
	}
	
	SimpleDraweeView photoView;
	TextView nameView;
	ImageView onlineView;
	TextView timeView;
	View badgeView;

}
