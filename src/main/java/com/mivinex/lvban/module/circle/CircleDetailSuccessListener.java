/*
 * Parses a circle-comments reply into a fresh list and applies it to CircleDetailActivity
 * according to which request was pending. A refresh replaces the shared comment list and a
 * load-more appends to it. Either way the matching list animation stops and its flag is cleared.
 */
package com.mivinex.lvban.module.circle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class CircleDetailSuccessListener extends BaseResponseListener {
	final CircleDetailActivity activity;

	CircleDetailSuccessListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleResponse(JSONObject response) {
		super.handleResponse(response);
		activity.hideLoading();
		List<CircleMessage> comments = new ArrayList<CircleMessage>();
		// A return value of 0 means success; on any other value the comment lists stay untouched,
		// but the pending refresh or load-more still ends below.
		int error = JsonProtocol.parseCircleComments(response,
				activity.pageCursors, comments, activity.circleId);
		if (activity.loading) {
			if (error == 0) {
				activity.comments.clear();
				activity.comments.addAll(comments);
				activity.bindComments(activity.comments);
				if (comments.size() > 0) {
					activity.overList.setHasMore(true);
				}
			}
			activity.overList.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
			activity.loading = false;
		} else if (activity.noMoreComments) {
			// A successful but empty page ends load-more with hasMore false; a failed parse keeps
			// hasMore true so the user can retry.
			boolean hasMore = true;
			if (error == 0) {
				if (!comments.isEmpty()) {
					activity.comments.addAll(comments);
					activity.bindComments(activity.comments);
				} else {
					hasMore = false;
				}
			}
			activity.overList.stopLoadMore(hasMore);
			activity.noMoreComments = false;
		}
	}
}
