/*
 * List adapter that shows one network image per row from a list of CircleImageItem, recycling rows
 * through a CircleImageHolder kept in each view's tag. The list is held by reference, so changes
 * made to it show after notifyDataSetChanged.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.List;

public class CircleImageAdapter extends BaseAdapter {
    private List<CircleImageItem> images;

    private Context context;

    public CircleImageAdapter(Context context, List<CircleImageItem> data) {
        this.context = context;
        this.images = data;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageHolder holder;
        CircleImageItem item = (CircleImageItem) getItem(position);
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters on the item layout's root are not
            // applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_anno_photo, null);
            holder = new CircleImageHolder(this);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (CircleImageHolder) convertView.getTag();
        }
        // Loaded on every bind, since a recycled view still holds the previous row's image.
        ImageLoader.loadUrlWithPlaceholder(context, item.url, 1, holder.image);
        return convertView;
    }
}
