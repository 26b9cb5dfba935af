/*
 * Handles the reply to a join or leave request in DateDetailActivity. Success toggles joinState
 * and the action button label and then reloads the date detail, while codes 2 and 3 report a full
 * or cancelled date.
 */
package com.mivinex.lvban.module.date;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 约会报名回调
 */
class DateSignupListener extends BaseResponseListener {
	final DateDetailActivity activity;

	DateSignupListener(DateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		int code = JsonProtocol.parseResultCodeF(rootObject);
		if (code == 0) {
			// 改变按钮
			if (activity.joinState == 1) {
				activity.actionButton.setText("报名活动");
				activity.joinState = 0;
			} else {
				activity.actionButton.setText("取消报名");
				activity.joinState = 1;
				AppUtil.showToast(activity.getApplicationContext(),
						"报名成功，和对方聊聊可以加大通过率喔");
			}
			// 重新加载
			if (activity.dateInfo != null) {
				activity.dateService.getDatingDetail(activity.userId, activity.dateInfo.dateId,
						new DateDetailLoadListener(activity),
						new DateDetailErrorListener(activity, 1));
			}
		} else if (code == 2) {
			AppUtil.showToast(activity.getApplicationContext(), "你报名的约会已凑齐人数啦");
		} else if (code == 3) {
			AppUtil.showToast(activity.getApplicationContext(), "你报名的约会已被人取消了");
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "报名失败");
		}
		// The joining flag is cleared whatever the code, including after a failure toast.
		activity.joining = false;
	}

}
