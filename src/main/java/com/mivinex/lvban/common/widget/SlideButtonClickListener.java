/*
 * Callback receiving a clicked slide-row button view and its code, which SlideDeleteLayout sends
 * as 1, 2 or 4.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

public abstract interface SlideButtonClickListener
{
  public abstract void onSlideButtonClick(View paramView, int paramInt);
}
