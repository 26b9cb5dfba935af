/*
 * Groups a badge image, a Fresco avatar view and a status image for one GuardAdapter row, along
 * with the adapter that owns it.
 */
package com.mivinex.lvban.module.match;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

class PhotoViewHolder {

    final GuardAdapter owner;

    public ImageView badgeView;

    public SimpleDraweeView avatar;

    public ImageView statusView;

    PhotoViewHolder(GuardAdapter innerClass) {
        owner = innerClass;
    }
}
