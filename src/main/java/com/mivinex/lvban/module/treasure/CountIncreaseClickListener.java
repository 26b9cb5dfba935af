/*
 * Raises the buy dialog's count by one per click while it is below the item's remainingCount. At 8
 * of 8 the click does nothing.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class CountIncreaseClickListener
  implements View.OnClickListener
{
  final TreasureBuyDialog dialog;

  CountIncreaseClickListener(TreasureBuyDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    int count = Integer.parseInt(this.dialog.countInput.getText().toString());
    if (count < this.dialog.item.remainingCount)
      this.dialog.countInput.setText(Integer.toString(count + 1));
  }
}
