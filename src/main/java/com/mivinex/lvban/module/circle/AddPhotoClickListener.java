/*
 * Opens the publish screen's photo dialog when the add-photo cell of the photo grid is tapped.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {

    PhotoGridAdapter adapter;

    AddPhotoClickListener(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // 展开对话框
        adapter.activity.photoDialog.show();
    }
}
