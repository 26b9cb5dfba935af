package com.mivinex.lvban.module.date;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会列表的一行
 */
class ViewHolder {
	final DateListAdapter adapter;
	SimpleDraweeView avatar;
	TextView nickname;
	TextView ageView;
	NetworkImageView userPhoto;
	TextView userName;
	TextView title;
	TextView typeLabel;
	TextView payLabel;
	TextView timeText;
	TextView placeText;
	TextView actionButton;
	List<SimpleDraweeView> memberAvatars = new ArrayList<SimpleDraweeView>();

	ViewHolder(DateListAdapter adapter) {
		this.adapter = adapter;
	}
}
