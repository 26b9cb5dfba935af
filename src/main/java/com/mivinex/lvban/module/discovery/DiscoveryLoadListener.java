package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.mivinex.lvban.module.api.ProgramApi;

import org.json.JSONObject;

/** 电台奖励信息 */
class DiscoveryLoadListener implements Response.Listener<JSONObject> {

    final DiscoveryFragment fragment;

    DiscoveryLoadListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = ProgramApi.getData(response);
        if (data == null || fragment.rewardManager == null || fragment.getActivity() == null) {
            return;
        }
        ActiveReward reward = new ActiveReward();
        reward.name = data.optString("name");
        reward.imageUrl = data.optString("image");
        reward.endTime = data.optLong("end_tms");
        fragment.currentReward = reward;
        fragment.bindCountdown();
        RewardProgress progress = fragment.rewardManager;
        progress.total = data.optInt("total");
        progress.progress = data.optInt("progress");
        JSONObject stats = data.optJSONObject("stats");
        if (stats != null) {
            progress.stats = new RewardProgress.Stats();
            progress.stats.count = stats.optInt("count");
            progress.stats.maxIncrement = stats.optInt("max_inc", 1);
            progress.stats.maxDelay = stats.optInt("max_delay", 1000);
        }
        progress.setMode(data.optInt("mode"));
        fragment.updateProgress();
    }
}
