/*
 * Ends a failed circle-detail request: it hides the loading indicator, then stops whichever list
 * operation CircleDetailActivity has flagged and clears that flag.
 */
package com.mivinex.lvban.module.circle;

import com.android.volley.VolleyError;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class CircleDetailErrorListener extends BaseErrorListener {
	final CircleDetailActivity activity;

	public CircleDetailErrorListener(CircleDetailActivity theactivity) {
		super(theactivity.getApplicationContext());
		this.activity = theactivity;
	}

	@Override
	public void handleError(VolleyError error) {
		super.handleError(error);
		activity.hideLoading();
		// A refresh ends with the current time as its label; a pending load-more ends with
		// stopLoadMore(true), so more pages can still be loaded.
		if (activity.loading) {
			activity.overList.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
			activity.loading = false;
		}
		if (activity.noMoreComments) {
			activity.overList.stopLoadMore(true);
			activity.noMoreComments = false;
		}
	}
}
