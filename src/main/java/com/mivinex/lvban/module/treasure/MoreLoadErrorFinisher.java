/*
 * Runs after a delayed load-more failure. It shows the network-error message, resets loaded[1] and
 * stops the second list's loading state.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.VipBuyLauncher;

class MoreLoadErrorFinisher
  implements Runnable
{
  final MoreLoadErrorListener owner;

  MoreLoadErrorFinisher(MoreLoadErrorListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    VipBuyLauncher.showNetworkError(this.owner.pager.activity.self);
    this.owner.pager.activity.loaded[1] = false;
    this.owner.pager.activity.lists[1].stopLoading();
  }
}
