/*
 * Callback with no arguments and no result, used to signal an event.
 */
package com.mivinex.lvban.common.widget;

public abstract interface SimpleCallback
{
  public abstract void onCallback();
}
