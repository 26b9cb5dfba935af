/*
 * Handles network errors for date-detail requests, with the behaviour chosen by a request type
 * number the caller passes in.
 */
package com.mivinex.lvban.module.date;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.BaseErrorListener;

/**
 * 约会详情错误回调
 */
class DateDetailErrorListener extends BaseErrorListener {
	final DateDetailActivity activity;
	/**
	 * Type 4 is the only value handled differently; the callers shown pass 1 and 3, which both use
	 * the base handling.
	 */
	private int requestType;

	public DateDetailErrorListener(DateDetailActivity activity, int type) {
		super(activity.getApplicationContext());
		this.activity = activity;
		this.requestType = type;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// For type 4 the base handler is skipped: the error is only logged, and loadingMembers and
		// the loading view are reset to the same state DateMoreUsersListener leaves after a reply.
		if (requestType == 4) {
			Logger.d("VolleyErrListener", error.toString());
			activity.loadingMembers = false;
			activity.loadingView.setVisibility(View.GONE);
		}else{
			super.onErrorResponse(error);
		}
	}
}
