/*
 * Click handler for a single feed image; it reports image index 0 of its item to the adapter's
 * listener, if one is set.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final CircleFeedAdapter adapter;
	final CircleItem item;

	ImageClickListener(CircleFeedAdapter adapter, CircleItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onImageClick(item, 0);
		}

	}
}
