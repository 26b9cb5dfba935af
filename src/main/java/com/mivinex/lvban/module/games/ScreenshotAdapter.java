/*
 * Feeds screenshot URLs to the detail screen's horizontal list, one NetworkImageView per item. It
 * borrows the activity's inflater and the image loader from its VolleyApi, so
 * GameDetailActivity.onCreate must have set both before any item view is requested.
 */
package com.mivinex.lvban.module.games;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.log.Logger;

import java.util.List;

class ScreenshotAdapter extends BaseAdapter {

    final GameDetailActivity activity;
    private List<String> urls;

    public ScreenshotAdapter(GameDetailActivity gameDetailActivity, List<String> urls) {
        this.activity = gameDetailActivity;
        this.urls = urls;
    }

    public String getUrl(int position) {
        return urls != null ? urls.get(position) : null;
    }

    /**
     * A null list is ignored; otherwise the list is replaced and the view redrawn.
     */
    public void setUrls(List<String> urls) {
        if (urls != null) {
            this.urls = urls;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return urls != null ? urls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NetworkImageView image = null;
        // The inflated item stores its NetworkImageView in the view tag so recycled items skip
        // findViewById.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.game_image_view, parent, false);
            image = (NetworkImageView) view.findViewById(R.id.image);
            view.setTag(image);
        } else {
            image = (NetworkImageView) view.getTag();
        }
        String url = getUrl(position);
        Logger.debug("GameDetailActivity", "ImageAdapter getView:" + url);
        // Calling setImageUrl on a recycled view replaces the earlier screenshot with the one for
        // this position.
        image.setImageUrl(url, activity.api.getImageLoader());
        return view;
    }
}
