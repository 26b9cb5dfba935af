/*
 * Pull handler for the first tab: a refresh reloads from a zero cursor, and load-more continues
 * from the cursor that the last parsed page saved in loadTimes[0].
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.module.xlist.XListListener;

class TreasureMyRefreshListener implements XListListener {
    
    final TreasureMyActivity activity;

    TreasureMyRefreshListener(TreasureMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRecords(0, 0);
    }

    @Override
    public void onLoadMore() {
        activity.loadRecords(0, activity.loadTimes[0]);
    }

}
