/*
 * Maps the server's publish result code to a toast for DatePublishActivity; on success it also
 * sets RESULT_OK and finishes the activity.
 */
package com.mivinex.lvban.module.date;

import android.app.Activity;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 约会发布回调
 */
class DatePublishResultListener extends BaseResponseListener {
	final DatePublishActivity activity;

	DatePublishResultListener(DatePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		int code = JsonProtocol.parseResultCodeJ(rootObject);
		// Codes 2 to 5 are specific refusals: a date still running, a size outside 3 to 20, the
		// daily limit, or a temporary ban. Any other nonzero code shows a generic failure.
		if (code == 0) {
			// 弹窗
			AppUtil.showToast(activity.getApplicationContext(), "发布成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (code == 2) {
			AppUtil.showToast(activity.getApplicationContext(), "你的约会正在进行中，到期再发哦！");
		} else if (code == 3) {
			AppUtil.showToast(activity.getApplicationContext(), "聚会人数只能3~20喔");
		} else if (code == 4) {
			AppUtil.showToast(activity.getApplicationContext(), "今天发布约会已达上限咯，明天再来吧");
		} else if (code == 5) {
			AppUtil.showToast(activity.getApplicationContext(),
					"由于发布严重违规的约会，三天内您将无法发布约会，请文明交友！");
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "发布失败");
		}
		// Cleared after every reply, including success.
		activity.submitting = false;
	}

}
