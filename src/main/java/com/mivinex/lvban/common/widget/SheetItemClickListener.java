/*
 * Click handler for one action-sheet row. It passes its fixed row position to the callback, then
 * dismisses the dialog held by its ActionSheetDialog. The callback must not be null.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

/**
 * 底部弹出窗口列表单项响应
 */
class SheetItemClickListener implements View.OnClickListener {
    final ItemSelectedCallback callback;
    final int                  position;
    final ActionSheetDialog    dialog;

    SheetItemClickListener(ActionSheetDialog dialog,
                           ItemSelectedCallback callback,
                           int position) {
        this.dialog = dialog;
        this.callback = callback;
        this.position = position;
    }

    public void onClick(View view) {
        callback.onItemSelected(position);
        dialog.dialog.dismiss();
    }
}
