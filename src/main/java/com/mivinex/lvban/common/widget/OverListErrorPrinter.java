/*
 * Error listener that prints each exception's stack trace and does nothing else with the
 * OverListView it holds.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.task.ErrorListener;

class OverListErrorPrinter
  implements ErrorListener
{
  final OverListView overListView;

  OverListErrorPrinter(OverListView paramOverListView)
  {
    this.overListView = paramOverListView;
  }

  @Override
  public void onError(Exception paramException)
  {
    paramException.printStackTrace();
  }
}
