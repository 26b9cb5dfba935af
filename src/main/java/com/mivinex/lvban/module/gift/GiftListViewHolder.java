/*
 * Caches one gift-history row's child views so GiftListAdapter can refill a recycled row without
 * repeating findViewById; it also keeps its adapter.
 */
package com.mivinex.lvban.module.gift;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftListViewHolder {
    SimpleDraweeView avatar;
    TextView nameText;
    TextView timeText;
    ImageView giftImage;
    TextView giftText;
    TextView charmText;
    final GiftListAdapter adapter;

    GiftListViewHolder(GiftListAdapter adapter) {
        this.adapter = adapter;
    }
}
