/*
 * Cancels the buy dialog when its cancel view is clicked, with no other effect in this listener.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class DialogCancelClickListener
  implements View.OnClickListener
{
  final TreasureBuyDialog dialog;

  DialogCancelClickListener(TreasureBuyDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.cancel();
  }
}
