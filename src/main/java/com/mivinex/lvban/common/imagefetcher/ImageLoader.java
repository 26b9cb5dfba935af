/*
 * Static helpers that point a Fresco SimpleDraweeView at a resource, a file or a url. Each load
 * builds an ImageRequest and a controller that reuses the view's old controller, and some helpers
 * then adjust the view's hierarchy for a gender-based placeholder and for rounded corners or a
 * circle. init must run before any of them because it calls Fresco.initialize. Most requests turn
 * on auto-rotate, local thumbnail previews, full fetch and progressive rendering, and differ
 * mainly in resize options and in the hierarchy changes made afterwards.
 */
package com.mivinex.lvban.common.imagefetcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;

import java.io.File;

public class ImageLoader {

    public static void loadResource(final int resId, SimpleDraweeView imageDraweeView) {
        Uri uri = Uri.parse("res://" + imageDraweeView.getContext().getPackageName() + "/" + resId);
        imageDraweeView.setImageURI(uri);
    }

    /**
     * Same resource uri, loaded without resize so animated resources play once loaded.
     */
    public static void loadResourceAutoPlay(final int resId, SimpleDraweeView imageDraweeView) {
        Uri uri = Uri.parse("res://" + imageDraweeView.getContext().getPackageName() + "/" + resId);
        loadUriWithAutoPlay(imageDraweeView, uri,true);
    }

    /**
     * Plugs in ProgressiveScanConfig for progressive JPEGs and enables downsampling, so resize
     * requests can be met by decoding fewer pixels.
     */
    public static void init(Context context){
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(context)
                .setProgressiveJpegConfig(new ProgressiveScanConfig())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(context,config);

    }

    private static void loadWithPlaceholder(Context context, int sex, SimpleDraweeView imageDraweeView, Uri uri) {

        // The request is set before the hierarchy changes; both act on the same view, so the
        // placeholder and corners apply to this load.
        loadUri(imageDraweeView,uri);
        GenericDraweeHierarchy hierarchy = imageDraweeView.getHierarchy();
        // A view without a hierarchy gets a default one so the placeholder and rounding have
        // something to attach to.
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
            imageDraweeView.setHierarchy(hierarchy);
        }
        // Sex 2 picks portrait_default and 1 picks portrait_default_male; any other value leaves
        // resId at 0 and keeps the current placeholder.
        int resId = 0;
        if (sex == 2) {
            resId = R.drawable.portrait_default;
        } else if(sex == 1) {
            resId = R.drawable.portrait_default_male;
        }
        if (resId > 0) {
            hierarchy.setPlaceholderImage(resId);
        }
        // Corner radius is 6 dp converted to pixels by AppUtil.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(AppUtil.dpToPxFloat(6));

        hierarchy.setRoundingParams(roundingParams);
    }

    public static void loadFile(File file, SimpleDraweeView imageDraweeView) {
        Uri uri = Uri.fromFile(file);
        // Passes sex 0, so only the 6 dp corners are applied and no placeholder is set.
        loadWithPlaceholder(imageDraweeView.getContext(), 0, imageDraweeView, uri);
    }

    public static void loadFileAutoPlay(File file, SimpleDraweeView imageDraweeView) {
        Uri uri = Uri.fromFile(file);
        loadUriWithAutoPlay(imageDraweeView, uri,true);
    }

    public static void loadUrlWithPlaceholder(Context context, String url, int sex, SimpleDraweeView imageDraweeView) {
        loadWithPlaceholder(context, sex, imageDraweeView, Uri.parse(url));
    }

    /**
     * Takes no size; it loads through the 200x200 path with the view's own context.
     */
    public static void loadUrlWithSize(final String url, final int sex, final SimpleDraweeView imageDraweeView) {
        loadUrlWithPlaceholder(imageDraweeView.getContext(), url, sex, imageDraweeView);
    }

    /**
     * Only the view and url are used: a 200x200 resized load with no hierarchy change.
     */
    public static void loadUrl(Context context,String url, SimpleDraweeView imageDraweeView) {
        loadUri(imageDraweeView,Uri.parse(url));
    }

    /**
     * Same request flags as loadUri but without ResizeOptions, so the image is decoded at full
     * size.
     */
    public static void loadUrlOriginal(SimpleDraweeView imageDraweeView, String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true)
                .build();
        imageDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageDraweeView.getController())
                .build());
    }

    public static void loadUrlDefaultSize(SimpleDraweeView imageDraweeView, String url) {
        // Ignores the success flag that loadResized returns.
        loadResized(imageDraweeView, url, 200, 200);
    }

    public static void loadCircleResource(final int resId, SimpleDraweeView imageDraweeView) {
        loadResource(resId,imageDraweeView);
        GenericDraweeHierarchy  hierarchy = imageDraweeView.getHierarchy();
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(imageDraweeView.getContext().getResources()).build();
            imageDraweeView.setHierarchy(hierarchy);
        }
        // Circle rounding is applied after the request is set, reusing or creating the hierarchy
        // as above.
        hierarchy.setRoundingParams(RoundingParams.asCircle());
    }

    public static void loadCircleFile(File file, SimpleDraweeView imageDraweeView) {
        Uri uri = Uri.fromFile(file);
        // Only loads the file at 200x200; any rounding comes from whatever hierarchy the view
        // already has.
        loadUri(imageDraweeView,uri);
    }

    public static void loadCircleUrl(String url, int sex, SimpleDraweeView imageDraweeView) {
        loadCircleUrlWithPlaceholder(imageDraweeView.getContext(), url, sex, imageDraweeView);
    }

    public static void loadCircleUrlWithPlaceholder(Context context, String url, int sex, SimpleDraweeView imageDraweeView) {

        loadUri(imageDraweeView,Uri.parse(url));
        GenericDraweeHierarchy   hierarchy = imageDraweeView.getHierarchy();
        if(hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
            imageDraweeView.setHierarchy(hierarchy);
        }
        int resId = 0;
        // Positive sex other than 2, such as 3, gets the male circle placeholder; zero or negative
        // keeps the current one.
        if (sex > 0) {
            resId = sex == 2 ? R.drawable.portrait_default_circle : R.drawable.portrait_default_circle_male;
            hierarchy.setPlaceholderImage(resId);
        }
        hierarchy.setRoundingParams(RoundingParams.asCircle());
    }

    public static void loadCircleUrlDefaultSize(SimpleDraweeView imageDraweeView, String url) {
        loadCircleResized(imageDraweeView, url, 200, 200);
    }

    public static void loadCircleResized(SimpleDraweeView imageDraweeView, String url, int width, int height) {
        boolean sucess = loadResized(imageDraweeView, url, width, height);
        // Rounding is applied only when loadResized actually set a request, so a null view or
        // empty url leaves the hierarchy alone.
        if(sucess){
            GenericDraweeHierarchy hierarchy = imageDraweeView.getHierarchy();
            if(hierarchy == null){
                // No context is passed in, so the application instance supplies the resources.
                hierarchy = new GenericDraweeHierarchyBuilder(LvbanApp.getApplicationInstance().getResources()).build();
                imageDraweeView.setHierarchy(hierarchy);
            }
            hierarchy.setRoundingParams(RoundingParams.asCircle());
        }
    }

    /**
     * Shared loader for most helpers: the 200x200 ResizeOptions are pixel targets for decoding,
     * not dp.
     */
    private static void loadUri(SimpleDraweeView simpleDraweeView, Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(200,200))
                .build();
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .build());
    }

    /**
     * Bare request with no resize or flags; autoPlay decides whether animated images start on
     * their own.
     */
    private static void loadUriWithAutoPlay(SimpleDraweeView simpleDraweeView, Uri uri, boolean autoPlay) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(autoPlay)
                .build());
    }

    /**
     * Returns true only when a controller was set. A null view gives false; an empty url clears
     * the image and gives false.
     */
    public static boolean loadResized(SimpleDraweeView imageDraweeView, String url, int width, int height) {
        boolean sucess = false;
        if(imageDraweeView != null) {
            if(TextUtils.isEmpty(url)){
                imageDraweeView.setImageBitmap(null);
            }else {
                ImageRequest imageRequest;
                // Both sizes must be positive to resize: (300, 0) loads at full size instead.
                if(width > 0 && height > 0){
                    imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setAutoRotateEnabled(true)
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .setProgressiveRenderingEnabled(true)
                            .setResizeOptions(new ResizeOptions(width, height))
                            .build();
                } else {
                    imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setAutoRotateEnabled(true)
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .setProgressiveRenderingEnabled(true)
                            .build();
                }

                imageDraweeView.setController(Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(imageDraweeView.getController())
                        .build());
                sucess = true;
            }
        }
        return sucess;
    }

    public static void loadPlaceholder(SimpleDraweeView imageDraweeView, int sex) {
        // Any value other than 2, including 0, shows the male default, unlike loadWithPlaceholder
        // which shows none for 0.
        int resId = sex == 2 ? R.drawable.portrait_default : R.drawable.portrait_default_male;
        loadResource(resId, imageDraweeView);
    }
}
