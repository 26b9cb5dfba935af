/*
 * Builds a fresh activity.rewardList from the response when RC is 0 and Data is an array;
 * otherwise the old list is kept.
 */
package com.mivinex.lvban.module.discovery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;

class RewardUsersCallback extends BaseResponseListener {

    final RewardActivity activity;

    RewardUsersCallback(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject content) {
        super.onResponse(content);

        int rc = content.optInt("RC", 1);
        if (rc == 0) {
            JSONArray data = content.optJSONArray("Data");
            if (data != null) {
                activity.rewardList = new ArrayList<RewardUser> ();
                for (int i = 0; i < data.length(); i++) {
                    // Photo visibility follows the last array entry: an object turns it on and a
                    // non-object turns it off. An empty array leaves the visibility unchanged and
                    // the list empty.
                    JSONObject o = data.optJSONObject(i);
                    if (o != null) {
                        RewardUser user = new RewardUser();
                        user.uid = o.optLong("Uid");
                        user.headImg = o.optString("HeadImg");
                        activity.rewardList.add(user);
                        activity.setPhotosVisible(true);
                    } else {
                        activity.setPhotosVisible(false);
                    }
                }
            }
        }
    }
}
