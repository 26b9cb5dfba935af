/*
 * Pager adapter that shows each BeanPhoto in the preview activity's photo list as a page image
 * loaded from its file path. Pages are views added to the pager in instantiateItem and removed in
 * destroyItem, and tapping a page toggles the activity's bars.
 */
package com.mivinex.lvban.module.circle;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.io.File;

class PreviewPagerAdapter extends PagerAdapter {
    final PreviewActivity activity;

    PreviewPagerAdapter(PreviewActivity activity) {
        super();
        this.activity = activity;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public int getCount() {
        return activity.photoList.size();
    }

    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is rebuilt after notifyDataSetChanged,
        // keeping pages right when a photo is removed from the list.
        return -2;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.inflater.inflate(R.layout.item_photo_preview, container, false);
        SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.photo_preview);
        File file = new File(((BeanPhoto) activity.photoList.get(position)).getOriginalPath());
        ImageLoader.loadCircleFile(file, photo);
        container.addView(view, 0);
        photo.setOnClickListener(new PreviewClickListener(this));
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
