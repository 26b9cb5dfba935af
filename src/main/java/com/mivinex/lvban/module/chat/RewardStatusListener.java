package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

/**
 * 领取任务 (约会、一见钟情、调查、充值) 的奖励
 */
class RewardStatusListener extends BaseResponseListener {
	final RewardActivity activity;
	final int type;

	RewardStatusListener(RewardActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		activity.claiming = false;
		if (response.optInt("RC", 1) == 0) {
			activity.rewardStates[type] = 2;
			activity.refreshList();
			activity.showRewardToast(response.optInt("Award"));
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "领取奖励失败");
		}
	}
}
