/*
 * Applies a date-detail reply to DateDetailActivity. JsonProtocol.parseDateDetail fills the
 * activity's dateInfo, creating it if absent, plus fresh member and member-ID lists. On result 0
 * these replace the activity's lists, and then bindDate redraws the screen.
 */
package com.mivinex.lvban.module.date;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DateDetailLoadListener extends BaseResponseListener {
	final DateDetailActivity activity;

	DateDetailLoadListener(DateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		if (activity.dateInfo == null) {
			activity.dateInfo = new DateInfo();
		}
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		List<Long> userIds = new ArrayList<Long>();
		int result = JsonProtocol.parseDateDetail(rootObject,
				activity.dateInfo, users, userIds);
		if (result == 0) {
			activity.members.clear();
			activity.members.addAll(users);
			// 加入IDs
			activity.memberIds.clear();
			// An empty ID list sets hasMore to false; a nonempty one leaves hasMore as it was.
			if (userIds.isEmpty()) {
				activity.hasMore = false;
			} else {
				activity.memberIds.addAll(userIds);
			}
			activity.bindDate();
		}
	}
}
