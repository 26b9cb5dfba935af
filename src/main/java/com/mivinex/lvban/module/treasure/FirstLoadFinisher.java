/*
 * Applies a finished first load to the second list once the delay has passed. With data,
 * pull-to-load-more is enabled only when at least 10 records arrived (7 disables it, 10 enables
 * it), an empty list shows a toast, and recordItems goes to the adapter. In every case loaded[1]
 * is cleared and loading stops.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.ToastUtil;

class FirstLoadFinisher
  implements Runnable
{
  final boolean hasData;
  final FirstLoadListener owner;

  FirstLoadFinisher(FirstLoadListener owner, boolean hasData)
  {
    this.owner = owner;
    this.hasData = hasData;
  }

  @Override
  public void run()
  {
    if (this.hasData)
    {
      if (this.owner.pager.activity.recordItems.size() > 0)
      {
        this.owner.pager.activity.lists[1].setPullLoadEnable(this.owner.pager.activity.recordItems.size() >= 10);
      }
      else
      {
        ToastUtil.showToast("暂无信息");
        this.owner.pager.activity.lists[1].setPullLoadEnable(false);
      }
      this.owner.pager.activity.recordAdapter.setItems(this.owner.pager.activity.recordItems);
      this.owner.pager.activity.recordAdapter.notifyDataSetChanged();
    }
    this.owner.pager.activity.loaded[1] = false;
    this.owner.pager.activity.lists[1].stopLoading();
  }
}
