/*
 * Dialog button handler that resets SelectActivity's filter ranges. Age and height bounds go to -1
 * and advanced to 0. The range labels and the filter range are set to -1, and the age and height
 * toggles, when present, are deselected.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

class ResetFilterListener implements DialogInterface.OnClickListener {

  final SelectActivity selectActivity;

  ResetFilterListener(SelectActivity selectActivity) {
    this.selectActivity = selectActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    selectActivity.filter.ageStart = -1;
    selectActivity.filter.ageEnd = -1;
    selectActivity.filter.heightStart = -1;
    selectActivity.filter.heightEnd = -1;
    selectActivity.filter.advanced = 0;
    selectActivity.updateRangeLabels(-1, -1);
    selectActivity.applyFilterRange(-1, -1);
    if (selectActivity.ageToggle != null) {
      selectActivity.ageToggle.setSelected(false);
    }
    if (selectActivity.heightToggle != null) {
      selectActivity.heightToggle.setSelected(false);
    }
  }

}
