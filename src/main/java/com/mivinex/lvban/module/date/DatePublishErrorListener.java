/*
 * Runs the base error handling for a publish request, then clears the activity's submitting flag,
 * the same state DatePublishResultListener leaves after a reply.
 */
package com.mivinex.lvban.module.date;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

/**
 * 发布约会错误回调
 */
class DatePublishErrorListener extends BaseErrorListener {
	final DatePublishActivity activity;

	public DatePublishErrorListener(DatePublishActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		if (activity.submitting) {
			activity.submitting = false;
		}
	}
}
