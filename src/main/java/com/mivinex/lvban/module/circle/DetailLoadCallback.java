/*
 * Handles the post-detail response. It parses the response into the activity's shared circleInfo,
 * page cursors and member-only flag. On success it replaces the comment list and rebinds the view;
 * otherwise it shows a toast for a deleted, under-review or failed post. Whatever the result, it
 * stamps the refresh time and clears the loading flag.
 */
package com.mivinex.lvban.module.circle;

import java.util.ArrayList;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class DetailLoadCallback extends BaseResponseListener {
	final CircleDetailActivity activity;

	DetailLoadCallback(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject object) {
		super.onResponse(object);
		if (activity.circleInfo == null) {
			// circleInfo is created on the first load so that the parser has an object to fill in
			// place.
			activity.circleInfo = new CircleItem();
		}
		ArrayList<CircleMessage> data = new ArrayList<CircleMessage>();
		int ret = JsonProtocol.parseCircleDetail(object, activity.circleInfo,
				activity.pageCursors, data, activity.memberOnlyFlag);
		if (ret == 0) {
			activity.comments.clear();
			activity.comments.addAll(data);

			activity.bindCircle(activity.circleInfo, activity.comments);
		} else if (ret == 2) {
			AppUtil.showToast(activity.getApplicationContext(), "动态已删除");
		} else if (ret == 3) {
			AppUtil.showToast(activity.getApplicationContext(), "动态正在审核中");
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "动态获取失败");
		}
		activity.overList.setRefreshTime(AppUtil.formatTime(System.currentTimeMillis()));
		activity.loading = false;
	}
}
