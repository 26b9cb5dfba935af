/*
 * Opens PreviewActivity for the tapped grid photo, passing the whole photo list, the tapped index,
 * the list size as the limit and type 1, and waits for a result under request code 3.
 */
package com.mivinex.lvban.module.circle;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class PhotoPreviewClickListener implements View.OnClickListener {

    PhotoGridAdapter adapter;
    int position;

    PhotoPreviewClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity.activity, PreviewActivity.class);
        intent.putExtra("photos", (Serializable) adapter.activity.photos);
        intent.putExtra("photo_index", position);
        intent.putExtra("photo_limit", adapter.activity.photos.size());
        intent.putExtra("type", 1);
        adapter.activity.startActivityForResult(intent, 3);
    }
}
