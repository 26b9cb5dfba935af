/*
 * Volley success callback for the download-report request from GameManager.downloadGame; it only
 * logs the raw JSON response under the GameModel tag.
 */
package com.mivinex.lvban.module.games;

import com.android.volley.Response;
import com.mivinex.lvban.common.log.Logger;

import org.json.JSONObject;

class DownloadResponseListener implements Response.Listener<JSONObject> {

    final GameManager manager;

    DownloadResponseListener(GameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.debug("GameModel", "<==============recv==============\n" + response.toString());
    }
}
