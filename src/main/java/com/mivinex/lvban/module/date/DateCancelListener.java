/*
 * Handles the server reply to a date-cancel request from DateDetailActivity: after the base
 * listener runs, it reads a result code and shows a toast. Only code 0 also sets RESULT_OK and
 * finishes the activity.
 */
package com.mivinex.lvban.module.date;

import android.app.Activity;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 取消约会回调
 */
class DateCancelListener extends BaseResponseListener {
	final DateDetailActivity activity;

	DateCancelListener(DateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		int code = JsonProtocol.parseResultCodeU(rootObject);
		if (code == 0) {
			AppUtil.showToast(activity.getApplicationContext(), "约会已取消");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (code == 2) {
			AppUtil.showToast(activity.getApplicationContext(), "约会已过期或已取消");
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "约会取消失败");
		}
	}
}
