/*
 * Selection callback for the preview screen that ignores the given index and removes whichever
 * photo the activity treats as current.
 */
package com.mivinex.lvban.module.circle;

import com.mivinex.lvban.common.widget.ItemSelectedCallback;

class PreviewPageListener implements ItemSelectedCallback {
    final PreviewActivity activity;

    PreviewPageListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.removeCurrentPhoto();
    }
}
