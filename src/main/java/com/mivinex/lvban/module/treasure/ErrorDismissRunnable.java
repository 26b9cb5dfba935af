/*
 * Runs on the treasure activity's handler after a failed list refresh, reaching the activity
 * through the error listener's refresh listener; it shows the network-error notice, then ends the
 * first list's loading state.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.VipBuyLauncher;

class ErrorDismissRunnable implements Runnable {
    final TreasureRefreshErrorListener errorListener;

    ErrorDismissRunnable(TreasureRefreshErrorListener errorListener2) {
        errorListener = errorListener2;
    }

    @Override
    public void run() {
        VipBuyLauncher.showNetworkError(errorListener.refreshListener.activity.self);
        // Index 0 of loaded and lists is the treasure list that TreasureListListener refreshes;
        // the success path resets the same two entries.
        errorListener.refreshListener.activity.loaded[0] = false;
        errorListener.refreshListener.activity.lists[0].stopLoading();
    }
}
