/*
 * Callback pair notified when something opens and when it closes.
 */
package com.mivinex.lvban.common.widget;

public abstract interface ScrollStateListener
{
  public abstract void onOpen();
  
  public abstract void onClose();
}
