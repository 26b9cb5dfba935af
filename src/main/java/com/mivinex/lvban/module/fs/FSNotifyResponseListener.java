package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.FriendJsonHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一见钟情通知列表的结果
 */
class FSNotifyResponseListener extends BaseResponseListener {
	final FSNotifyActivity activity;

	FSNotifyResponseListener(FSNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		if (activity.isFinishing()) {
			return;
		}
		List<FSFriend> list = new ArrayList<FSFriend>();
		int rc = FriendJsonHelper.parseSyncLikeList(response, activity.userId, 4, null, null, activity.lastIds, list);
		if (rc == 0) {
			if (!activity.loadingMore) {
				activity.friends.clear();
				activity.pendingPositions.clear();
			}
			activity.friends.addAll(list);
			if (activity.notifyAdapter == null) {
				activity.notifyAdapter = new FSNotifyAdapter(activity);
				activity.initFooter();
				activity.listView.addFooterView(activity.footerView);
				activity.listView.setAdapter(activity.notifyAdapter);
			} else {
				activity.notifyAdapter.notifyDataSetChanged();
			}
		}
		finishLoading(activity);
		activity.checkShowTip();
	}

	static void finishLoading(FSNotifyActivity activity) {
		activity.hideLoading();
		if (activity.loadingMore) {
			activity.overListView.stopLoadMore(true);
		} else {
			activity.overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
		}
		activity.loading = false;
		activity.loadingMore = false;
	}
}
