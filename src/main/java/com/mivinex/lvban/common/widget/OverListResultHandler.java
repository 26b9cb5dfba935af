/*
 * Acts on the result codes OverListScrollTask returns. Code 30 redraws the header at its current
 * headerHeight. Code 31 calls onRefreshHeightReached.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.task.ResultListener;

class OverListResultHandler
  implements ResultListener<Integer>
{
  final OverListView overListView;

  OverListResultHandler(OverListView paramOverListView)
  {
    this.overListView = paramOverListView;
  }

  @Override
  public void onResult(Integer paramInteger)
  {
    // A null result does nothing, and so does any other code.
    if (paramInteger == null)
      return;
    switch (paramInteger.intValue())
    {
    case 30:
      this.overListView.updateHeaderHeight(this.overListView.headerHeight);
      break;
    case 31:
      this.overListView.onRefreshHeightReached();
      break;
    default:
      break;
    }
  }
}
