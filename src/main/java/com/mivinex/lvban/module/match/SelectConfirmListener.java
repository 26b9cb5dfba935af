/*
 * Confirm handler for SelectActivity's dialog: when a user was selected, it records that user's id
 * through setSelectedUid. It then logs the action through StatisticsAgent and
 * RegisterEventReporter, even when nothing was selected.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.plugin.statistics.StatisticsAgent;

class SelectConfirmListener implements DialogInterface.OnClickListener {

  final SelectActivity selectActivity;

  SelectConfirmListener(SelectActivity selectActivity) {
    this.selectActivity = selectActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    if (selectActivity.selectedUser != null) {
      selectActivity.setSelectedUid(selectActivity.selectedUser.id);
    }
    StatisticsAgent.recordAction(selectActivity, "reg_gmhy_gjsx");
    RegisterEventReporter.reportRegGmhyGjsx(selectActivity);
  }

}
