/*
 * Caches one gift row's icon and label views so GiftAdapter rebinds recycled rows without looking
 * them up.
 */
package com.mivinex.lvban.module.match;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftViewHolder {
    public SimpleDraweeView image;
    public TextView text;
	final GiftAdapter adapter;
	
	GiftViewHolder(GiftAdapter adapter){
		this.adapter = adapter;
	}
}
