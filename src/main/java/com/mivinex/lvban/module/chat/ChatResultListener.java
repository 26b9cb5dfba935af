/*
 * Callback that reports an outcome as a boolean flag plus two integers.
 */
package com.mivinex.lvban.module.chat;

public abstract interface ChatResultListener
{
  public abstract void onResult(boolean paramBoolean, int paramInt1, int paramInt2);
}
