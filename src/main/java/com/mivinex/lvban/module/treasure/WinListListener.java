/*
 * Drives refresh and load-more of the win list. A refresh requests the first page with zero id and
 * timestamp. Load-more sends the id and winnerTime of the last loaded record as the cursor. Both
 * record the start time for their response listeners, and load-more also passes the record count
 * at the moment of the request.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.module.xlist.XListListener;

class WinListListener implements XListListener {
    final TreasureActivity activity;

    WinListListener(TreasureActivity treasureActivity) {
        activity = treasureActivity;
    }

    @Override
    public void onRefresh() {
        long l = System.currentTimeMillis();
        TreasureApi.getWinList(0L, 0L, new FirstLoadListener(this, l), new FirstLoadErrorListener(this, l));
    }

    @Override
    public void onLoadMore() {
        long l = System.currentTimeMillis();
        int i = activity.recordItems.size();
        long l1 = 0L;
        long l2 = 0L;
        if (activity.recordItems != null && activity.recordItems.size() != 0) {
            // The last entry is cast to TreasureDetail, so recordItems must hold TreasureDetail
            // objects; an empty list sends 0 and 0, the same as a refresh.
            l1 = ((TreasureDetail) activity.recordItems.get(activity.recordItems.size() - 1)).treasureId;
            l2 = ((TreasureDetail) activity.recordItems.get(activity.recordItems.size() - 1)).winnerTime;
        }
        TreasureApi.getWinList(l1, l2, new MoreLoadListener(this, l, i), new MoreLoadErrorListener(this, l));
    }
}
