/*
 * Starts detail refreshes and record page loads for the pull list, passing each listener the start
 * time it uses for its one-second floor.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.module.xlist.XListListener;

class TreasureListPullListener implements XListListener {

	final TreasureInfoActivity activity;
	
	TreasureListPullListener(TreasureInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		long start = System.currentTimeMillis();
		
		TreasureApi.getTreasureDetail(activity.treasure.treasureId,
				new RefreshResponseListener( this, start),
		new RefreshErrorListener(this, start));

	}

	@Override
	public void onLoadMore() {
		long start = System.currentTimeMillis();
	    // The size before the request lets LoadMoreFinishRunnable tell whether the page added
	    // anything.
	    int size = activity.records.size();
	    long maxId = 0;
	    if (activity.records != null && activity.records.size() != 0) {
	    	// The last record's time is the cursor for the next page, and it stays 0 when there
	    	// are no records.
	    	maxId = activity.records.get(activity.records.size() - 1).time;
	    }
		TreasureApi.getTreasureRecord(activity.treasure.treasureId, maxId, new LoadMoreResponseListener( this, start, size),
				new LoadMoreErrorListener( this, start));

	}

}
