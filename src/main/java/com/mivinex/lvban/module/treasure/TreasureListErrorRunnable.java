/*
 * Posted by the list error listener; on the activity's handler it shows the network error, clears
 * the tab's loaded flag and stops the tab's list loading indicator.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.VipBuyLauncher;

class TreasureListErrorRunnable implements Runnable {
    final TreasureListErrorListener holder;
    TreasureListErrorRunnable(TreasureListErrorListener holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        VipBuyLauncher.showNetworkError(holder.activity.self);
        holder.activity.loaded[holder.tab] = false;
        holder.activity.lists[holder.tab].stopLoading();
    }
}
