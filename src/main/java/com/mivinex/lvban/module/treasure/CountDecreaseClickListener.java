/*
 * Lowers the buy dialog's count by one per click, but only while it is above 1, so this button
 * never takes it below 1.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class CountDecreaseClickListener
  implements View.OnClickListener
{
  final TreasureBuyDialog dialog;

  CountDecreaseClickListener(TreasureBuyDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    int count = Integer.parseInt(this.dialog.countInput.getText().toString());
    if (count > 1)
      this.dialog.countInput.setText(Integer.toString(count - 1));
  }
}
