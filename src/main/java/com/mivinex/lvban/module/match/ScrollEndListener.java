/*
 * Scroll listener that drives paging. When scrolling comes to rest (state 0, idle) with the last
 * list position visible, it asks the fragment's matchListView to start loading more.
 */
package com.mivinex.lvban.module.match;

import android.widget.AbsListView;

class ScrollEndListener implements AbsListView.OnScrollListener {
	final MatchFragment fragment;

	ScrollEndListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle at the last item: load the next page
		if (scrollState == 0) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				this.fragment.matchListView.startLoadMore();
			}
		}

	}
}
