/*
 * Success handler for the resource request in CircleModel.refreshCircles: it reads the version and
 * the data array and, only when the array is present, saves both and calls markPublishWarningTime,
 * which refreshCircles consults through isPublishWarningToday.
 */
package com.mivinex.lvban.module.circle;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.main.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class CircleListCallback extends BaseResponseListener {
    final CircleModel owner;

    CircleListCallback(CircleModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {
        super.onSuccess(data);
        if (data != null) {
            // optInt gives 0 when the version key is absent.
            int version = data.optInt("version");
            JSONArray circles = data.optJSONArray("data");
            if (circles != null) {
                ResourceHelper.savePublishWarning(version, circles);
                ResourceHelper.markPublishWarningTime();
            }
        }
    }

}
