package com.mivinex.lvban.module.userinfo;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import java.util.ArrayList;

/**
 * 访客列表的应答：刷新时替换列表，加载更多时追加。
 */
class VisitorsResponseListener extends BaseResponseListener {
	final VisitorsActivity activity;

	VisitorsResponseListener(VisitorsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		int rc = JsonProtocol.parseVisitorList(response, users, activity.visitorStats, activity.loadMoreCursor);
		activity.hideLoading();
		if (rc == 0) {
			if (!activity.loadingMore) {
				activity.visitors.clear();
			}
			activity.visitors.addAll(users);
			activity.refreshView();
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "获取访客记录失败");
		}
		if (activity.loadingMore) {
			activity.loadingMore = false;
			activity.listView.stopLoadMore(users.size() > 0);
		} else {
			activity.loading = false;
			activity.listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
		}
	}
}
