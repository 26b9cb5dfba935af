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
	public void onSuccess(JSONObject rootObject) {
		super.onSuccess(rootObject);
		int code = JsonProtocol.parseCancelResult(rootObject);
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
