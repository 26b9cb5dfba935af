/*
 * Holds a grid cell's photo view and mark image so that getView can reuse them through the view
 * tag.
 */
package com.mivinex.lvban.module.circle;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

class ImageViewHolder {
	final ImageGridAdapter owner;
	SimpleDraweeView photo;
	ImageView mark;

	ImageViewHolder(ImageGridAdapter adapter) {
		owner = adapter;
	}
}
