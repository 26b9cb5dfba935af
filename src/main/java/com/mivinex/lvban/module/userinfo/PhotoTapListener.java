/*
 * Tapping the displayed photo finishes the ImageDetailActivity reached through the pager adapter;
 * the tap coordinates are not used.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

import com.mivinex.lvban.common.widget.photoview.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {

    final ImagePagerAdapter owner;

    PhotoTapListener(ImagePagerAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        owner.activity.finish();
    }
}
