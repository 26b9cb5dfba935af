/*
 * Callback pair notified when a scroll begins and when it ends.
 */
package com.mivinex.lvban.common.widget;

public abstract interface ScrollEventListener
{
  public abstract void onScrollBegin();

  public abstract void onScrollEnd();
}
