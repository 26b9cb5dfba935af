package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

/** 当前的调查主题 */
class SurveyInfoListener implements Response.Listener<JSONObject> {

    final DiscoveryFragment fragment;

    SurveyInfoListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        SurveyInfo info = JsonProtocol.parseSurvey(response);
        if (info != null) {
            fragment.surveyInfo = info;
        }
    }
}
