/*
 * Handles the hobby tag reply for HobbyActivity. When RC is 0, the comma-separated data and
 * NormalTags strings are saved to AppPrefs. They are then split into the activity's userTags and
 * otherTags arrays and copied into userTagList and optionTagList, and each grid is refreshed.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.module.prefs.AppPrefs;

import org.json.JSONObject;

class HobbyTagsResponseListener extends BaseResponseListener {

    final HobbyActivity activity;

    HobbyTagsResponseListener(HobbyActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleResponse(JSONObject response) {
        super.handleResponse(response);
        // A missing RC counts as 1, so a reply without it is not treated as a success and changes
        // nothing.
        int rc = response.optInt("RC",1);
        if(rc == 0 ) {
            String userTag = response.optString("data");
            String optionTag = response.optString("NormalTags");
            // An empty field leaves the earlier array and list as they were, e.g. tags from a
            // previous reply stay in place.
            if (!TextUtils.isEmpty(userTag)) {
                AppPrefs.setHotTag(activity.context, userTag);
                activity.userTags = userTag.split(",");
                activity.userTagList.clear();
                for(String t:activity.userTags){
                    activity.userTagList.add(t);
                }
            }
            if (!TextUtils.isEmpty(optionTag)) {
                AppPrefs.setNormalTag(activity.context, optionTag);
                activity.otherTags = optionTag.split(",");
                activity.optionTagList.clear();
                for(String t:activity.otherTags){
                    activity.optionTagList.add(t);
                }
            }
            // Each array is checked on its own, so a reply that leaves both arrays null shows the
            // failure toast twice.
            if (activity.userTags != null) {
                activity.refreshUserGrid();
            } else {
                AppUtil.showToast(activity.getApplicationContext(), "获取列表失败");
            }
            if (activity.otherTags != null) {
                activity.refreshOptionGrid();
            } else {
                AppUtil.showToast(activity.getApplicationContext(), "获取列表失败");
            }
        }
    }

}
