/*
 * Caches the view references of one swipe card so a recycled card is rebound without repeated
 * findViewById lookups; the adapter fills it.
 */
package com.mivinex.lvban.module.fs;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class FSFriendViewHolder {
	
	final FSFriendAdapter adapter;
	
	FSFriendViewHolder(FSFriendAdapter adapter) {
		this.adapter = adapter;
	}

	SimpleDraweeView photoView;
	Button followButton;
	ImageView authIcon;
	TextView nicknameView;
	TextView birthdayView;
}
