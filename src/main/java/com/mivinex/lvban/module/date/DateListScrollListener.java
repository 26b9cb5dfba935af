/*
 * Starts a load-more on the date list's overListView when scrolling comes to rest with the last
 * item visible.
 */
package com.mivinex.lvban.module.date;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 约会列表滚动监听
 */
class DateListScrollListener implements OnScrollListener {
	final DateListActivity activity;
	DateListScrollListener(DateListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Checked only on the idle state, not on every scroll frame. E.g. with 20 items the last
		// visible position must be 19.
		if (state == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.overListView.startLoadMore();
		}
	}
}
