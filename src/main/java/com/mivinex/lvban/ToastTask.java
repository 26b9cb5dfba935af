/*
 * Runnable that ToastUtil posts to the main looper to show a message. It reuses one of two shared
 * toasts held in ToastUtil, so repeated messages update one toast object rather than creating new
 * ones. The centered toast and the plain toast are separate fields, and all access to them happens
 * under ToastUtil.toastLock.
 */
package com.mivinex.lvban;

import android.widget.Toast;

import com.mivinex.lvban.app.LvbanApp;

final class ToastTask
  implements Runnable
{
  final boolean centered;
  final String message;
  final int xOffset;
  final int yOffset;
  final boolean longDuration;

  ToastTask(boolean centered, String message, int xOffset, int yOffset, boolean longDuration)
  {
    this.centered = centered;
    this.message = message;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
    this.longDuration = longDuration;
  }

  public void run()
  {
    synchronized (ToastUtil.toastLock)
    {
      if (this.centered)
      {
        if (ToastUtil.centerToast != null)
        {
          ToastUtil.centerToast.setText(this.message);
        }
        else
        {
          ToastUtil.centerToast = Toast.makeText(LvbanApp.getApplicationInstance(), this.message, 0);
          // Gravity and offsets are applied only when the centered toast is first created. Later
          // tasks with different offsets reuse the stored position.
          ToastUtil.centerToast.setGravity(17, this.xOffset, this.yOffset);
        }
        ToastUtil.centerToast.setDuration(this.longDuration ? 1 : 0);
        ToastUtil.centerToast.show();
      }
      else
      {
        if (ToastUtil.shortToast != null)
        {
          ToastUtil.shortToast.setText(this.message);
        }
        else
        {
          ToastUtil.shortToast = Toast.makeText(LvbanApp.getApplicationInstance(), this.message, 0);
        }
        // The duration flag is applied on every show, because the same toast object serves both
        // short and long requests.
        ToastUtil.shortToast.setDuration(this.longDuration ? 1 : 0);
        ToastUtil.shortToast.show();
      }
    }
  }
}
