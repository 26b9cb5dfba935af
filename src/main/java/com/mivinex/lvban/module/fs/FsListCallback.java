package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.FriendJsonHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的 / 喜欢我的 / 一见钟情的名单的结果 (FSLikeActivity 第二页)
 */
class FsListCallback extends BaseResponseListener {
	final FSLikeActivity activity;

	FsListCallback(FSLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		activity.loading = false;
		List<FSFriend> list = new ArrayList<FSFriend>();
		long[] lastTime = new long[1];
		if (activity.isFinishing() || FriendJsonHelper.parseSyncLikeList(response, activity.userId, activity.fsType,
				activity.fsCounts, activity.fsTotals, lastTime, list) != 0) {
			return;
		}
		if (activity.fsCursor == 0) {
			activity.fsFriends.clear();
		}
		activity.fsFriends.addAll(list);
		activity.fsCursor = lastTime[0];
		activity.canLoadMore = !list.isEmpty();
		if (activity.fsAdapter == null) {
			activity.fsAdapter = new FriendListAdapter(FSLikeFragment.listHost(activity), activity.fsFriends);
		}
		activity.showList(activity.fsAdapter, 2, activity.fsFriends.isEmpty(), activity.fsCounts, activity.fsTotals);
	}
}
