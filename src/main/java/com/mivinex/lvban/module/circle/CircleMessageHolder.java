/*
 * View references for one CircleMessageAdapter row, filled once when the row is inflated and
 * reused on each later bind of that view.
 */
package com.mivinex.lvban.module.circle;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CircleMessageHolder {
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public SimpleDraweeView avatar;
    public ImageView giftImage;

    final CircleMessageAdapter owner;

    CircleMessageHolder(CircleMessageAdapter owner) {
        this.owner = owner;
    }
}
