/*
 * Callback receiving a confirmed pair of range bounds from a picker.
 */
package com.mivinex.lvban.common.widget;

public abstract interface RangeSelectListener
{
  public abstract void onRangeSelected(int paramInt1, int paramInt2);
}
