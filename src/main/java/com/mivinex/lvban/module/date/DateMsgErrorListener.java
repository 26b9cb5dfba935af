/*
 * Runs the shared base error handling for message-box requests, then hides DateMsgActivity's
 * progress bar so it does not stay visible after a failed request.
 */
package com.mivinex.lvban.module.date;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

/**
 * 约会留言箱错误回调
 */
class DateMsgErrorListener extends BaseErrorListener {
	final DateMsgActivity activity;

	public DateMsgErrorListener(DateMsgActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.progressBar.setVisibility(View.GONE);
	}
}
