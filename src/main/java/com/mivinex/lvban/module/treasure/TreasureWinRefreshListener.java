/*
 * Pull handler for the second tab: a refresh reloads from a zero cursor, and load-more continues
 * from the cursor that the last parsed page saved in loadTimes[1].
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.module.xlist.XListListener;

class TreasureWinRefreshListener implements XListListener {
    
    final TreasureMyActivity activity;

    TreasureWinRefreshListener(TreasureMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRecords(1, 0);
    }

    @Override
    public void onLoadMore() {
        activity.loadRecords(1, activity.loadTimes[1]);
    }
}
