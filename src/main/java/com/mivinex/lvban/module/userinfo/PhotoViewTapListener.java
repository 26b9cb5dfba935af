/*
 * Tapping the photo view finishes the ImageDetailActivity reached through the pager adapter; the
 * tap coordinates are not used.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

import com.mivinex.lvban.common.widget.photoview.OnViewTapListener;

class PhotoViewTapListener implements OnViewTapListener {
    final ImagePagerAdapter owner;

    PhotoViewTapListener(ImagePagerAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.activity.finish();
    }
}
