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
	public void onError(VolleyError error) {
		super.onError(error);
		activity.hideProgress();
        if (activity.loadingMore) {
            activity.overListView.onLoadMoreComplete(true);
            activity.loadingMore = false;
        } else if (activity.loading) {
            activity.overListView.onRefreshComplete(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
            activity.loading = false;
            if (activity.filterChanged) {
                activity.filterChanged = false;
            }
        }
	}

}
