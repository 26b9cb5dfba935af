package com.mivinex.lvban.module.qk;

import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.module.userinfo.ImageDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** 相册中的一张：打开大图，第0张是头像 */
class AlbumItemClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	final int index;
	final String[] images;

	AlbumItemClickListener(ProfileActivity activity, int index, String[] images) {
		this.activity = activity;
		this.index = index;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ImageDetailActivity.class)
				.putStringArrayListExtra("album", new ArrayList<String>(Arrays.asList(images)))
				.putExtra("position", index + 1));
	}
}
