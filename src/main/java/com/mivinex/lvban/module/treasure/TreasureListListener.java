/*
 * Drives pull-to-refresh of the treasure list. Each refresh records its start time and hands it to
 * both response listeners, so they can hold the result until about one second has passed;
 * load-more does nothing.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.module.xlist.XListListener;

class TreasureListListener implements XListListener {
    final TreasureActivity activity;

    TreasureListListener(TreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        long l = System.currentTimeMillis();
        TreasureApi.getTreasureList(new TreasureListSuccessListener(this, l), new TreasureRefreshErrorListener(this, l));
    }

    @Override
    public void onLoadMore() {

    }
}
