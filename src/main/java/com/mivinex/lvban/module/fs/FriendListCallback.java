package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.module.relation.Friend;
import com.mivinex.lvban.module.relation.RelationListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注 / 粉丝 / 好友名单的结果 (FSLikeActivity 第一页)
 */
class FriendListCallback extends BaseResponseListener {
	final FSLikeActivity activity;

	FriendListCallback(FSLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		activity.loading = false;
		if (activity.isFinishing() || response.optInt("RC", 1) != 0) {
			return;
		}
		if (activity.friendCursor == 0) {
			activity.friends.clear();
		}
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			Friend friend = RelationListFragment.parseFriend(data.optJSONObject(i), activity.fsType);
			friend.attachUserId = activity.userId;
			activity.friends.add(friend);
			activity.friendCursor = friend.tms;
		}
		activity.canLoadMore = data != null && data.length() > 0;
		JSONArray total = response.optJSONArray("total");
		for (int i = 0; total != null && i < total.length() && i < 3; i++) {
			activity.friendTotals[i] = total.optInt(i);
		}
		if (activity.friendAdapter == null) {
			activity.friendAdapter = new FriendListAdapter(FSLikeFragment.listHost(activity), activity.friends);
		}
		activity.showList(activity.friendAdapter, 1, activity.friends.isEmpty(), activity.friendCounts, activity.friendTotals);
	}
}
