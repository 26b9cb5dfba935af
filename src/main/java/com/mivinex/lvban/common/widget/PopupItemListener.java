/*
 * Callback receiving a clicked popup menu view and its position.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

public abstract interface PopupItemListener
{
  public abstract void onItemClick(View paramView, int paramInt);
}
