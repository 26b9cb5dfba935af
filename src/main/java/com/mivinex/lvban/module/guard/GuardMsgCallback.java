/*
 * Handles the server reply for the guard message list. JsonProtocol parses the reply into a fresh
 * list, and the list is then applied according to the flag the activity set: loadingMore appends
 * it, loading replaces the records. A result of 0 means the parse succeeded. On any other result
 * the records stay as they were, but the matching flag is still cleared and the list view's
 * indicator is stopped.
 */
package com.mivinex.lvban.module.guard;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GuardMsgCallback extends BaseResponseListener {
	final GuardMsgActivity activity;
	GuardMsgCallback(GuardMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		activity.hideProgress();
		List<GuardData> list = new ArrayList<GuardData>();
		int result = JsonProtocol.parseGuardMessages(response, list, activity.lastIdCursor);
		if (activity.loadingMore) {
			// Stays true on a parse error, so a failed page still lets the user try loading more.
			boolean hasMore = true;
			if (result == 0) {
				if (!list.isEmpty()) {
					activity.records.addAll(list);
					activity.refreshAdapter();
				} else {
					AppUtil.showToast(activity.getApplicationContext(), "没有更多数据了");
					hasMore = false;
				}
			}
			activity.listView.stopLoadMore(hasMore);
			activity.loadingMore = false;
		} else if (activity.loading) {
			if (result == 0) {
				activity.records.clear();
				activity.records.addAll(list);
				activity.refreshAdapter();
				// Only a page of 20 or more entries turns load-more on; a smaller page leaves the
				// earlier setting as it was.
				if (list.size() >= 20) {
					activity.listView.setHasMore(true);
				}
			}
			activity.listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
			activity.loading = false;
		}
	}
}
