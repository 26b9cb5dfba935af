/*
 * Caches the image view of one photo row so CircleImageAdapter skips repeated view lookups on
 * recycled rows.
 */
package com.mivinex.lvban.module.circle;

import com.facebook.drawee.view.SimpleDraweeView;

public class CircleImageHolder {
    SimpleDraweeView image;

    final CircleImageAdapter owner;

    public CircleImageHolder(CircleImageAdapter owner) {
        this.owner = owner;
    }
}
