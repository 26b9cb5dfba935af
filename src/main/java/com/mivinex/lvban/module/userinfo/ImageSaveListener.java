/*
 * An action sheet callback that saves the image on the pager's current page. It turns that page's
 * URL into the full-size URI and asks the image pipeline for the image from the bitmap memory
 * cache only. The result goes to a BitmapSaveSubscriber. The position argument is ignored; the
 * current pager item decides which image is saved.
 */
package com.mivinex.lvban.module.userinfo;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.mivinex.lvban.common.widget.ItemSelectedCallback;

import java.io.File;

class ImageSaveListener implements ItemSelectedCallback {
    final ImageDetailActivity activity;

    ImageSaveListener(ImageDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        final int selectedPosition = activity.viewPager.getCurrentItem();
        if(activity.imageUrls != null){
            String url = activity.imageUrls.get(selectedPosition);
            if(TextUtils.isEmpty(url)){
                return;
            }
            // The small-image suffix is stripped so the full image is saved, e.g. p.jpg_s.jpg
            // becomes p.jpg, the same full URI that ImagePagerAdapter requests.
            if(url.endsWith("_s.jpg")){
                url = url.replace("_s.jpg","");
            }
            Uri uri;
            // The URI is built the same way as in ImagePagerAdapter, so the request names the same
            // image the pager displayed.
            if(URLUtil.isNetworkUrl(url)){
                uri = Uri.parse(url);
            }else{
                File f = new File(url);
                if(f.exists()){
                    uri = Uri.fromFile(f);
                }else{
                    uri = Uri.parse(url);
                }
            }

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Only the bitmap memory cache is queried, not disk or network.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchImageFromBitmapCache(ImageRequest.fromUri(uri),null);
            try {
                // CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers
                // the result, with no switch to another thread.
                dataSource.subscribe(new BitmapSaveSubscriber(this), CallerThreadExecutor.getInstance());
            } finally {
                // The source and its result reference are closed in finally even if subscribe
                // throws; any error while closing is only printed.
                try {
                    dataSource.close();
                    CloseableReference.closeSafely(dataSource.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
