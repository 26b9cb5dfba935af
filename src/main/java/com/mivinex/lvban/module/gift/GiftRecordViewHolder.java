/*
 * Caches one gift-record row's child views. GiftRecordAdapter fills it when a row is first
 * inflated and reads it back from the view tag on reuse, so binding skips findViewById; it also
 * keeps the owning activity.
 */
package com.mivinex.lvban.module.gift;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftRecordViewHolder {
    public SimpleDraweeView avatar;
    public TextView nameText;
    public TextView timeText;
    public Button actionButton;
    public ImageView giftIcon;
    public TextView giftText;
    public TextView charmText;
    public View contentContainer;
    public TextView contentText;

    final GiftRecordActivity activity;

    GiftRecordViewHolder(GiftRecordActivity activity) {
        this.activity = activity;
    }
}
