/*
 * Tapping a preview photo toggles the preview activity's bars; PreviewPagerAdapter gives each page
 * its own listener.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final PreviewPagerAdapter adapter;

    PreviewClickListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.activity.toggleBars();
    }
}
