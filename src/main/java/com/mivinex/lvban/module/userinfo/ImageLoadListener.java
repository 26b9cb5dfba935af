/*
 * A Drawee controller listener that passes the final image's width and height to the
 * PhotoDraweeView through update. Only onFinalImageSet is overridden, so low-resolution and
 * intermediate images do not trigger it, and a null imageInfo leaves the view unchanged.
 */
package com.mivinex.lvban.module.userinfo;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mivinex.lvban.common.widget.photoview.PhotoDraweeView;

class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    final ImagePagerAdapter owner;
    final PhotoDraweeView photoView;

    ImageLoadListener(ImagePagerAdapter owner, PhotoDraweeView view){
        this.owner = owner;
        this.photoView = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if(imageInfo != null) {
            photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
        }
    }
}
