/*
 * Pages through a list of image URLs or local paths for ImageDetailActivity, with one zoomable
 * PhotoDraweeView per page. Each page layout is inflated, added to the container, stored in the
 * activity's cachedViews by position and returned as the page key. That is why isViewFromObject
 * compares identities and destroyItem looks pages up by position. Network URLs load a small _s.jpg
 * image before the full one, and setPrimaryItem zooms the page that was left back out.
 */
package com.mivinex.lvban.module.userinfo;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.photoview.PhotoDraweeView;

import java.io.File;
import java.util.ArrayList;

class ImagePagerAdapter extends PagerAdapter {

    final ImageDetailActivity activity;

    private ArrayList<String> imageUrls;
    private LayoutInflater inflater;
    /**
     * The photo view of the page last reported as primary; setPrimaryItem uses it to reset the
     * zoom when another page takes its place.
     */
    private PhotoDraweeView currentPhotoView;

    public ImagePagerAdapter(ImageDetailActivity activity,ArrayList imageUrls) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is found in cachedViews by position and the object argument is not used.
        View v = activity.cachedViews.get(position);
        if(v != null){
            activity.cachedViews.remove(position);
            container.removeView(v);
        }
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_viewpager_image, view, false);
        PhotoDraweeView imageView = (PhotoDraweeView) imageLayout.findViewById(R.id.photoView);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        // The layout's tag holds its PhotoDraweeView, and setPrimaryItem reads it back to track
        // the current photo.
        imageView.setTag("thum");
        spinner.setTag("progress");
        imageLayout.setTag(imageView);

        view.addView(imageLayout, 0);
        // The page is registered before any loading, so destroyItem finds it even when the URL is
        // empty.
        activity.cachedViews.put(position, imageLayout);

        String url = imageUrls.get(position);
        // An empty or null URL leaves the page blank with no listeners attached, so tapping or
        // long-pressing it does nothing.
        if(!TextUtils.isEmpty(url)) {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

            Uri lowResUri ;
            if(URLUtil.isNetworkUrl(url)) {
                String full;
                String low;
                // A URL ending in _s.jpg is taken as the small image and the suffix is removed for
                // the full one, e.g. p.jpg_s.jpg gives p.jpg. Any other URL is the full image and
                // gets _s.jpg appended for the small one, e.g. p.jpg gives p.jpg_s.jpg.
                if (url.endsWith("_s.jpg")) {
                    low = url;
                    full = url.replace("_s.jpg", "");
                } else {
                    low = url + "_s.jpg";
                    full = url;
                }

                lowResUri = Uri.parse(low);
                Uri fullResUri = Uri.parse(full);
                // The low-resolution request is shown first and is replaced when the full image
                // arrives.
                controller.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
                controller.setImageRequest(ImageRequest.fromUri(fullResUri));
            }else{
                // A non-network string is tried first as an existing file path, and if no such
                // file exists it is parsed as a URI.
                File file = new File(url);
                if(file.exists()){
                    controller.setUri(Uri.fromFile(file));
                }else{
                    controller.setUri(Uri.parse(url));
                }
            }

            // Passing the old controller lets the builder reuse it instead of creating a new one
            // for this view.
            controller.setOldController(imageView.getController());
            controller.setControllerListener(new ImageLoadListener(this, imageView));
            imageView.setController(controller.build());
            imageView.setOnLongClickListener(new ImageLongClickListener(this));
            imageView.setOnPhotoTapListener(new PhotoTapListener(this));
            imageView.setOnViewTapListener(new PhotoViewTapListener(this));
        }

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (object != null && object instanceof View) {
            try {
                View v = (View) object;
                View tag = (View) v.getTag();
                // When the primary page changes, the previous photo is animated back to its
                // minimum scale, so it is no longer zoomed when the user swipes back.
                if (currentPhotoView != null && currentPhotoView != tag) {
                    currentPhotoView.setScale(currentPhotoView.getMinimumScale(), true);
                }
                currentPhotoView = (PhotoDraweeView) tag;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
