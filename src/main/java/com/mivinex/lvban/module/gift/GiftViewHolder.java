/*
 * Holds the four views of one gift grid cell so that recycled cells skip repeated lookups; it also
 * keeps the activity.
 */
package com.mivinex.lvban.module.gift;

import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {

  final GiftListActivity activity;
  public ImageView avatar;
  public ImageView badge;
  public TextView name;
  public TextView price;

  GiftViewHolder(GiftListActivity activity) {
    this.activity = activity;
  }
}
