/*
 * Callback receiving the index and text of a confirmed single item.
 */
package com.mivinex.lvban.common.widget;

public abstract interface ItemSelectListener
{
  public abstract void onItemSelected(int paramInt, String paramString);
}
