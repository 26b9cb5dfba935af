/*
 * Click listener that dismisses the dialog held in the given ActionSheetDialog's dialog field,
 * whatever view was clicked.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

class ActionSheetDismissListener
  implements View.OnClickListener
{
  final ActionSheetDialog dialog;

  ActionSheetDismissListener(ActionSheetDialog paramActionSheetDialog)
  {
    this.dialog = paramActionSheetDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dialog.dismiss();
  }
}
