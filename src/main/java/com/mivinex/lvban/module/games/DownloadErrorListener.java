/*
 * Volley error callback for the download-report request sent by GameManager.downloadGame; it keeps
 * the manager but ignores the error.
 */
package com.mivinex.lvban.module.games;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownloadErrorListener implements Response.ErrorListener {

    final GameManager manager;

    DownloadErrorListener(GameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
