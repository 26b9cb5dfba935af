/*
 * Appends the next page of join users from a server reply to DateDetailActivity.members and
 * redraws the member grid. An empty page turns hasMore off and shows a no-more toast instead.
 */
package com.mivinex.lvban.module.date;

import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更多报名用户回调
 */
class DateMoreUsersListener extends BaseResponseListener {
	final DateDetailActivity activity;

	DateMoreUsersListener(DateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		List<UserInfo> users = new ArrayList<UserInfo>();
		int result = JsonProtocol.parseJoinUsers(rootObject, users);
		if (result == 0) {
			if (users.isEmpty()) {
				activity.hasMore = false;
				AppUtil.showToast(activity.getApplicationContext(), "没有更多");
			} else {
				activity.members.addAll(users);
				activity.refreshMemberGrid();
			}
		}
		// The loading state is reset after every reply, whatever the result code, matching what
		// DateDetailErrorListener type 4 does on a network error.
		activity.loadingMembers = false;
		activity.loadingView.setVisibility(View.GONE);
	}
}
