/*
 * Runnable that scrolls the OverListView header to targetHeight, reading the value when run rather
 * than when created.
 */
package com.mivinex.lvban.common.widget;

class OverListSettleTask
  implements Runnable
{
  final OverListView overListView;

  OverListSettleTask(OverListView paramOverListView)
  {
    this.overListView = paramOverListView;
  }

  @Override
  public void run()
  {
    this.overListView.scrollHeaderTo(this.overListView.targetHeight);
  }
}
