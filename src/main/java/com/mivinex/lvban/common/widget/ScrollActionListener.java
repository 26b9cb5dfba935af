/*
 * Callback pair marking when a scroll-driven action starts and ends.
 */
package com.mivinex.lvban.common.widget;

public abstract interface ScrollActionListener
{
  public abstract void onActionStart();

  public abstract void onActionEnd();
}
