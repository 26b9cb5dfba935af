/*
 * Applies a finished load-more to the second list after the delay. With data, a recordItems size
 * equal to expectedCount shows a done toast and disables pull-to-load-more, and any other size is
 * pushed to the adapter. Loading state is cleared either way.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.ToastUtil;

class MoreLoadFinisher
  implements Runnable
{
  final boolean hasData;
  final MoreLoadListener owner;

  MoreLoadFinisher(MoreLoadListener owner, boolean hasData)
  {
    this.owner = owner;
    this.hasData = hasData;
  }

  @Override
  public void run()
  {
    if (this.hasData)
    {
      // the list did not grow, so there is nothing more to load
      if (this.owner.pager.activity.recordItems.size() == this.owner.expectedCount)
      {
        ToastUtil.showToast("已加载完毕");
        this.owner.pager.activity.lists[1].setPullLoadEnable(false);
      }
      else
      {
        this.owner.pager.activity.recordAdapter.setItems(this.owner.pager.activity.recordItems);
        this.owner.pager.activity.recordAdapter.notifyDataSetChanged();
      }
    }
    this.owner.pager.activity.loaded[1] = false;
    this.owner.pager.activity.lists[1].stopLoading();
  }
}
