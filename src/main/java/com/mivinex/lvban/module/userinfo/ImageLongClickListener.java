/*
 * A long press on a pager image opens the ImageDetailActivity action sheet. It returns true, so
 * the press is consumed and no click follows.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImagePagerAdapter owner;

    ImageLongClickListener(ImagePagerAdapter owner){
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.activity.showActionSheet();
        return true;
    }
}
