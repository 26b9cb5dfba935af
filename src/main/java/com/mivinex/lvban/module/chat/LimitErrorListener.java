/*
 * Handles a failed limit request by printing the Volley error's stack trace; the stored limits and
 * the saved request day stay as they were.
 */
package com.mivinex.lvban.module.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LimitErrorListener implements Response.ErrorListener {
    final GreetRemindManager manager;

    LimitErrorListener(GreetRemindManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
