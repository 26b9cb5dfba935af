/*
 * Receives a bitmap from an image pipeline data source, saves it through CameraHelper and reports
 * the result with a toast. The Context comes from the ImageDetailActivity held by the
 * ImageSaveListener that created this subscriber.
 */
package com.mivinex.lvban.module.userinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.imagefetcher.CameraHelper;

class BitmapSaveSubscriber extends BaseBitmapDataSubscriber{

        final ImageSaveListener saveListener;

        BitmapSaveSubscriber(ImageSaveListener listener){
            this.saveListener = listener;
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            if(bitmap != null){
                String filePath = CameraHelper.saveBitmap(saveListener.activity.getApplicationContext(),bitmap);
                // The toast shows the saved path; if saveBitmap returns an empty path, no message
                // appears.
                if(!TextUtils.isEmpty(filePath)) {
                    AppUtil.showToast(saveListener.activity.getApplicationContext(), "保存成功:" + filePath);
                }
            }else{
                // A null bitmap means the source produced no image, and the user is told the
                // original image does not exist.
                AppUtil.showToast(saveListener.activity.getApplicationContext(), "原图不存在");
            }
        }

        /**
         * A failed fetch does nothing here, and the user gets no message.
         */
        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

        }
    }
