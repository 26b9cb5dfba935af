/*
 * When the picker's second wheel moves, pulls the first wheel down so it does not sit above the
 * second.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.widget.wheel.WheelView;
import com.mivinex.lvban.common.widget.wheel.OnWheelChangedListener;

class SecondWheelScrollListener
  implements OnWheelChangedListener
{
  final WheelPickerDialog picker;

  SecondWheelScrollListener(WheelPickerDialog paramWheelPickerDialog)
  {
    this.picker = paramWheelPickerDialog;
  }

  @Override
  public void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2)
  {
    // At index 0, or at or below the first wheel, the first wheel copies the index; e.g. first at
    // 5, second moves to 3, first becomes 3.
    if (paramInt2 == 0)
      this.picker.firstWheel.setCurrentItem(paramInt2);
    else if (paramInt2 <= this.picker.firstWheel.getCurrentItem())
      this.picker.firstWheel.setCurrentItem(paramInt2);
  }
}
