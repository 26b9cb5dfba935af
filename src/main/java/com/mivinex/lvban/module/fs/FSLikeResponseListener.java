package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

/**
 * 喜欢回去的结果: 成功后成为互相喜欢, 超过次数弹出限制提示
 */
class FSLikeResponseListener extends BaseResponseListener {
	final FSNotifyActivity activity;
	private final int index;
	private final FSFriend friend;

	FSLikeResponseListener(FSNotifyActivity activity, int index, FSFriend friend) {
		this.activity = activity;
		this.index = index;
		this.friend = friend;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		activity.pendingPositions.remove(Integer.valueOf(index));
		if (activity.isFinishing()) {
			return;
		}
		int status = JsonProtocol.parseStatus(response, null);
		if (status == 0) {
			friend.fsType = 1;
		} else {
			activity.listener.handleLimitResult(LimitDialogHelper.ACTION_TYPE_LIKE, status, friend);
		}
		activity.notifyAdapter.notifyDataSetChanged();
	}
}
