package com.mivinex.lvban.module.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.ArrayList;

/**
 * 旧版资料编辑的相册格子：最多9张，不满时最后一格是“+”。
 */
class AlbumAdapter extends BaseAdapter {
	final EditActivity activity;
	private final ArrayList<String> photos;

	AlbumAdapter(EditActivity activity, ArrayList<String> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	public int getPhotoCount() {
		return photos.size();
	}

	@Override
	public int getCount() {
		return photos.size() < 9 ? photos.size() + 1 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return position < photos.size() ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.item_image_album, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(activity.columnWidth, activity.columnWidth));
		}
		SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
		if (position < photos.size()) {
			ImageLoader.loadUrlWithSize(photos.get(position), activity.userInfo.gender, imageView);
		} else {
			ImageLoader.loadResource(R.drawable.icon_jia, imageView);
		}
		return convertView;
	}
}
