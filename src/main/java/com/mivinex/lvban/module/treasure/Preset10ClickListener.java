/*
 * Sets the buy dialog's count to 10 and moves the cursor to its end; the text watcher then clamps
 * or prices it.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class Preset10ClickListener
  implements View.OnClickListener
{
  final TreasureBuyDialog dialog;

  Preset10ClickListener(TreasureBuyDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.countInput.setText("10");
    this.dialog.countInput.setSelection(this.dialog.countInput.length());
  }
}
