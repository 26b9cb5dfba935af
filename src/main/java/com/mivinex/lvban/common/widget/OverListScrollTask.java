/*
 * Shrinks an OverListView header step by step on a background task. Every 20 ms it lowers
 * headerHeight by scrollStep and posts a redraw. It ends at refreshHeight while refreshing, or at
 * 0 otherwise. It also ends when scrollStopped is set or the sleep is interrupted.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.task.Task;

class OverListScrollTask
  implements Task
{
  final OverListView overListView;

  OverListScrollTask(OverListView paramOverListView)
  {
    this.overListView = paramOverListView;
  }

  // Returns 31 when stopped at the refresh height, 30 when the scroll ended otherwise
  public Integer scrollLoop()
  {
    do
    {
      this.overListView.headerHeight -= this.overListView.scrollStep;
      if (this.overListView.refreshing)
      {
        // The final step clamps to refreshHeight and returns without posting a redraw here.
        if (this.overListView.headerHeight <= this.overListView.refreshHeight)
        {
          this.overListView.headerHeight = this.overListView.refreshHeight;
          return Integer.valueOf(31);
        }
        this.overListView.postHeaderUpdate();
      }
      else
      {
        // Example: headerHeight 50 with scrollStep 20 goes 30, 10, then -10, which clamps to 0 and
        // ends the loop.
        if (this.overListView.headerHeight <= 0)
        {
          this.overListView.headerHeight = 0;
          break;
        }
        this.overListView.postHeaderUpdate();
      }
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
        break;
      }
    }
    while (!this.overListView.scrollStopped);
    return Integer.valueOf(30);
  }

  @Override
  public Object call()
  {
    return scrollLoop();
  }
}
