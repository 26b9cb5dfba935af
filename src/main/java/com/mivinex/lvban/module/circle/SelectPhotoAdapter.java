/*
 * Grid adapter for the photo selection screen, with one cell per entry in the activity's photos
 * list. Each cell loads its photo from the original file path and shows the select flag only when
 * the photo is checked. No add cell and no click handling are set up here.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.ViewHolder;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.io.File;

class SelectPhotoAdapter extends BaseAdapter {

    SelectPhotoActivity activity;

    SelectPhotoAdapter(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.photos.size();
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
        // ViewHolder.get receives the passed-in view, so cells may be reused and every bind must
        // set each view state again.
        ViewHolder holder = ViewHolder.get(activity.activity, view, viewGroup, R.layout.list_item_choice_photo_grid);

        SimpleDraweeView photoImage = (SimpleDraweeView) holder.findView(R.id.photo_image);
        ImageView selectFlag = (ImageView) holder.findView(R.id.select_flag);

        BeanPhoto photo = activity.photos.get(i);
        ImageLoader.loadCircleFile(new File(photo.getOriginalPath()), photoImage);
        // Visibility is set in both branches, so a reused cell does not keep the flag of a
        // previous photo.
        if (photo.isChecked()) {
            selectFlag.setVisibility(View.VISIBLE);
        } else {
            selectFlag.setVisibility(View.GONE);
        }

        return holder.getView();
    }
}
