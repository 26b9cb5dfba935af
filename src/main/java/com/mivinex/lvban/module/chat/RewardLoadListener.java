package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

/**
 * 任务奖励的完成状态
 */
class RewardLoadListener extends BaseResponseListener {
	final RewardActivity activity;

	RewardLoadListener(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		if (JsonProtocol.parseChannelRewards(response, activity.rewardStates, activity.rewardMap) == 0) {
			activity.refreshList();
		}
	}
}
