/*
 * Handles the negative button of the code 3 dialog by closing the dialog and starting StarActivity
 * from the fragment's activity.
 */
package com.mivinex.lvban.module.discovery;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;

class StarDialogClickListener implements DialogInterface.OnClickListener {
  final ActionResultRunnable parent;
  
  StarDialogClickListener(ActionResultRunnable p) {
    parent = p;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is cancelled first so it does not stay on screen behind the new activity.
    dialog.cancel();
    Intent selectVipIntent = new Intent(parent.parent.outer.fragment.getActivity(), StarActivity.class);
    parent.parent.outer.fragment.getActivity().startActivity(selectVipIntent);
  }
}
