/*
 * Runnable that reapplies the OverListView's headerHeight, reading the value at the moment it
 * runs.
 */
package com.mivinex.lvban.common.widget;

class OverListUpdateTask
  implements Runnable
{
  final OverListView overListView;

  OverListUpdateTask(OverListView paramOverListView)
  {
    this.overListView = paramOverListView;
  }

  @Override
  public void run()
  {
    this.overListView.updateHeaderHeight(this.overListView.headerHeight);
  }
}
