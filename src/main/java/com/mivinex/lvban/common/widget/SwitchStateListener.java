/*
 * Callback pair for a view toggled to off or to on.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;

public abstract interface SwitchStateListener
{
  public abstract void toggleToOff(View paramView);

  public abstract void toggleToOn(View paramView);
}
