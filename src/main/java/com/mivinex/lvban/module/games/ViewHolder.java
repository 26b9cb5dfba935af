/*
 * Caches the views of one game list row, created by GameListAdapter.getView and stored in the
 * row's tag; it also keeps the adapter.
 */
package com.mivinex.lvban.module.games;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ViewHolder {

    final GameListAdapter adapter;
    public NetworkImageView logoView;
    public TextView titleText;
    public TextView countText;
    public ImageView downloadButton;
    public TextView openButton;

    ViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}
