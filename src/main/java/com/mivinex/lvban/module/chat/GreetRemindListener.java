/*
 * Receives the greeting-text response, saves its version in the manager and stores the data array
 * as a JSON string for nextGreetText to read.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class GreetRemindListener extends BaseResponseListener {
    final GreetRemindManager manager;

    GreetRemindListener(GreetRemindManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        // A missing data array keeps the previously stored texts, but the version is still
        // overwritten, and a missing version is saved as 0 by optInt.
        if (response != null)
            try {
                manager.setRemindVersionFromServer(response.optInt("version"));
                JSONArray data = response.optJSONArray("data");
                if (data != null)
                    manager.setRemindJson(data.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

}
