package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

/**
 * 领取奖励消息里的奖励
 */
class RewardClaimListener extends BaseResponseListener {
	final RewardActivity activity;
	final long msgId;
	final int score;

	RewardClaimListener(RewardActivity activity, long msgId, int score) {
		this.activity = activity;
		this.msgId = msgId;
		this.score = score;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		activity.claiming = false;
		if (response.optInt("RC", 1) == 0) {
			activity.updateReward(msgId, 1);
			activity.showRewardToast(response.optInt("Award"));
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "领取奖励失败");
		}
	}
}
