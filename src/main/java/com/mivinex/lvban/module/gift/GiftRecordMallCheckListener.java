/*
 * Reads data.mallCheck from the response and shows the activity's action button only when it is 0.
 * A missing key also reads as 0 through optInt, while a missing data object throws JSONException,
 * which is caught and printed.
 */
package com.mivinex.lvban.module.gift;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;

class GiftRecordMallCheckListener extends BaseResponseListener {
    final GiftRecordActivity activity;

    GiftRecordMallCheckListener(GiftRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        if (response != null) {
            try {
                JSONObject json = response.getJSONObject("data");
                activity.setActionButtonVisible(json.optInt("mallCheck") == 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
