package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;

import org.json.JSONObject;

/** 探索：有新的调查动态时返回发布者头像，在入口上提示 */
class ExplorationListener implements Response.Listener<JSONObject> {

    final DiscoveryFragment fragment;

    ExplorationListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (response.optInt("RC", 1) == 0 && data != null && fragment.getActivity() != null) {
            fragment.circleManager.setSearchKey(data.optString("headImg"));
            fragment.updateSurveyEntry(fragment.circleManager.getSearchKey());
        }
    }
}
