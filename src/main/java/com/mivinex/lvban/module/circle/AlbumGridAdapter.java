/*
 * Binds the album list held by AlbumActivity to grid cells, each showing a cover image loaded from
 * a file path and the album name with its photo count. getView reads activity.albums directly by
 * position, so that list must hold TitledCounter entries and match getCount.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.ViewHolder;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.io.File;

class AlbumGridAdapter extends BaseAdapter {
    final AlbumActivity activity;

    AlbumGridAdapter(AlbumActivity activity) {
        super();
        this.activity = activity;
    }

    public int getCount() {
        return activity.albums.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(activity.activity, convertView, parent, R.layout.item_album_grid);
        View first = holder.findView(R.id.img_cursor_first);
        View header = holder.findView(R.id.text_first_album);
        View photoAll = holder.findView(R.id.label_photo_all);
        SimpleDraweeView img = (SimpleDraweeView) holder.findView(R.id.img_album_cover);
        // Both branches set visibility because a reused convertView keeps whatever visibility it
        // had: only cell 0 shows the cursor image and heading.
        if (position == 0) {
            first.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        } else {
            first.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        }
        if (position == 0 || position == 1) {
            photoAll.setVisibility(View.VISIBLE);
        } else {
            photoAll.setVisibility(View.GONE);
        }
        TitledCounter album = (TitledCounter) activity.albums.get(position);
        // The counter's title is treated as a cover file path; name and count form the caption,
        // e.g. "Camera(12)".
        ImageLoader.loadCircleFile(new File(album.getTitle()), img);
        holder.setText(album.getName() + "(" + album.getCount() + ")", R.id.text_album_name);
        return holder.getView();
    }
}
