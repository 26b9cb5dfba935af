/*
 * Error listener that prints each exception's stack trace and leaves the OverListView it holds
 * unchanged.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.task.ErrorListener;

class OverListTaskErrorPrinter
  implements ErrorListener
{
  final OverListView overListView;

  OverListTaskErrorPrinter(OverListView paramOverListView)
  {
    this.overListView = paramOverListView;
  }

  @Override
  public void onError(Exception paramException)
  {
    paramException.printStackTrace();
  }
}
