/*
 * Ends whichever date-list request the activity marked as in progress when that request fails, so
 * the list's spinners stop and the flags are clear for the next request.
 */
package com.mivinex.lvban.module.date;

import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class DateListErrorListener extends BaseErrorListener {

	final DateListActivity activity;

	public DateListErrorListener(DateListActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.hideProgress();
        // Load-more is checked before refresh, so only one branch runs. Passing true leaves
        // load-more enabled after a failure, so the user can try again.
        if (activity.loadingMore) {
            activity.overListView.stopLoadMore(true);
            activity.loadingMore = false;
        } else if (activity.loading) {
            activity.overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
            activity.loading = false;
            // The filter flag is cleared but the list is not scrolled back to the top, because no
            // new rows were bound.
            if (activity.filterChanged) {
                activity.filterChanged = false;
            }
        }
	}

}
