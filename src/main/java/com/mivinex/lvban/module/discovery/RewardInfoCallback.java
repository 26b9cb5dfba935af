/*
 * Handles the award list response: parseRewardList fills activity.itemList and writes a message,
 * and on a zero result that message becomes the subtitle and the adapter is told to redraw.
 */
package com.mivinex.lvban.module.discovery;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class RewardInfoCallback extends BaseResponseListener {

    final RewardActivity activity;

    RewardInfoCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject content) {
        super.onResponse(content);
        StringBuffer msg = new StringBuffer();

        if (JsonProtocol.parseRewardList(content, activity.itemList, msg) == 0) {
            activity.subtitleView.setText(msg);
            activity.rankAdapter.notifyDataSetChanged();
        }
    }
}
