/*
 * Cancel button handler for RegionPickerDialog: it only dismisses the dialog, so the region
 * listener is never called.
 */
package com.mivinex.lvban.module.match;

import android.view.View;

class PickerCancelListener implements View.OnClickListener {
    final RegionPickerDialog picker;

    PickerCancelListener(RegionPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.dialog.dismiss();
    }
}
