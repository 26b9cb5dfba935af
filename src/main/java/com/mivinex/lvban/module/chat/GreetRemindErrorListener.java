/*
 * Handles a failed greeting-text request by printing the Volley error's stack trace; the texts and
 * version stored in the manager stay unchanged.
 */
package com.mivinex.lvban.module.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GreetRemindErrorListener implements Response.ErrorListener {
    final GreetRemindManager manager;

    GreetRemindErrorListener(GreetRemindManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
