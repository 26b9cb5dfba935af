package com.mivinex.lvban.module.fs;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

/**
 * 一见钟情通知列表取不到
 */
class FSNotifyErrorListener extends BaseErrorListener {
	final FSNotifyActivity activity;

	FSNotifyErrorListener(FSNotifyActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		FSNotifyResponseListener.finishLoading(activity);
	}
}
