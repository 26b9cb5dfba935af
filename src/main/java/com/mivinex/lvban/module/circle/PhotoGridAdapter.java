/*
 * Grid adapter for the publish screen that shows each chosen photo from the activity's photo list,
 * followed by one trailing add-photo cell. Tapping a photo opens its preview through
 * PhotoPreviewClickListener with the cell index. Tapping the trailing cell opens the photo dialog
 * through AddPhotoClickListener.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.io.File;

class PhotoGridAdapter extends BaseAdapter {

    PublishActivity activity;

    PhotoGridAdapter(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        int count = activity.photos.size();
        // The extra add cell is left out only when exactly nine photos are chosen, e.g. 3 photos
        // give 4 cells and 9 photos give 9 cells.
        if (count != 9) {
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, and the view passed in is not reused.
        view = activity.inflater.inflate(R.layout.list_item_photo_preview_grid, viewGroup, false);

        SimpleDraweeView photoImage = (SimpleDraweeView) view.findViewById(R.id.photo_image);
        // An index equal to the list size can only be the add cell that getCount appended.
        if (i == activity.photos.size()) {
            ImageLoader.loadResource(R.drawable.icon_circle_add_photo, photoImage);
            photoImage.setOnClickListener(new AddPhotoClickListener(this));
        } else {
            BeanPhoto photo = activity.photos.get(i);
            ImageLoader.loadCircleFile(new File(photo.getOriginalPath()), photoImage);
            photoImage.setOnClickListener(new PhotoPreviewClickListener(this, i));
        }

        return view;
    }
}
