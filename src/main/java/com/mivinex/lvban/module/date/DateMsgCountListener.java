/*
 * Applies a message-count reply to DateMsgActivity: the four parsed counts are copied into
 * unreadCounts and the list adapter is refreshed.
 */
package com.mivinex.lvban.module.date;

import android.view.View;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 约会留言箱 各留言数量查询回调
 */
class DateMsgCountListener extends BaseResponseListener {
	final DateMsgActivity activity;

	DateMsgCountListener(DateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		// Sized four to match the fixed rows of DateMsgAdapter.
		int[] msgCounts = new int[4];
		int result = JsonProtocol.parseSignStatus(rootObject, msgCounts);
		if (result == 0) {
			activity.unreadCounts[0] = msgCounts[0];
			activity.unreadCounts[1] = msgCounts[1];
			activity.unreadCounts[2] = msgCounts[2];
			activity.unreadCounts[3] = msgCounts[3];
			activity.adapter.notifyDataSetChanged();
		}
		// The progress bar is hidden even when the result is nonzero, as DateMsgErrorListener does
		// for network errors.
		activity.progressBar.setVisibility(View.GONE);
	}
}
