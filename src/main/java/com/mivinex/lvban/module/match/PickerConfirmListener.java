/*
 * Confirm button handler: dismisses the picker, then passes its currently selected province and
 * city to the listener, which must already be set.
 */
package com.mivinex.lvban.module.match;

import android.view.View;

class PickerConfirmListener implements View.OnClickListener {
    final RegionPickerDialog picker;

    PickerConfirmListener(RegionPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.dialog.dismiss();
        picker.listener.onRegionSelected(picker.selectedProvince, picker.selectedCity);
    }
}
