/*
 * Callback receiving a sliding view and a state code. SlideDeleteLayout sends 0 on close, 1 while
 * dragging and 2 on open.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

public abstract interface SlideStateListener
{
  public abstract void onSlideStateChanged(View paramView, int paramInt);
}
