/*
 * Toast entry points that can be called from any thread: each public method posts a ToastTask to a
 * handler on the main looper. The two shared toasts and their lock are package-visible because
 * ToastTask reads and replaces them. All three public methods pass zero offsets.
 */
package com.mivinex.lvban;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil
{
  static Toast centerToast = null;
  private static Handler mainHandler = new Handler(Looper.getMainLooper());
  static Toast shortToast = null;
  static Object toastLock = new Object();

  private static void postToast(String message, boolean longDuration, boolean centered, int xOffset, int yOffset)
  {
    mainHandler.post(new ToastTask(centered, message, xOffset, yOffset, longDuration));
  }

  public static void showCenterToast(String message)
  {
    postToast(message, false, true, 0, 0);
  }

  public static void showLongToast(String message)
  {
    postToast(message, true, false, 0, 0);
  }

  public static void showToast(String message)
  {
    postToast(message, false, false, 0, 0);
  }
}
