package com.mivinex.lvban.module.chat;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class RewardErrorHandler extends BaseErrorListener {
	final RewardActivity activity;

	RewardErrorHandler(RewardActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.claiming = false;
		super.onErrorResponse(error);
	}
}
