/*
 * When the picker's first wheel moves, nudges the second wheel so it does not sit below the first.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.widget.wheel.WheelView;
import com.mivinex.lvban.common.widget.wheel.OnWheelChangedListener;

class FirstWheelScrollListener
  implements OnWheelChangedListener
{
  final WheelPickerDialog picker;

  FirstWheelScrollListener(WheelPickerDialog paramWheelPickerDialog)
  {
    this.picker = paramWheelPickerDialog;
  }

  @Override
  public void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2)
  {
    // At the first or last index the second wheel takes the same index.
    if ((paramInt2 == 0) || (paramInt2 == -1 + this.picker.items.length))
    {
      this.picker.secondWheel.setCurrentItem(paramInt2);
      return;
    }
    // Otherwise it jumps one past a passed second wheel; e.g. first moves to 3 with second at 2,
    // second becomes 4.
    if (paramInt2 > this.picker.secondWheel.getCurrentItem())
      this.picker.secondWheel.setCurrentItem(paramInt2 + 1);
  }
}
