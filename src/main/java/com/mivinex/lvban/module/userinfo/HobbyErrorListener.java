/*
 * Handles a failed Volley request for HobbyActivity by passing the error to BaseErrorListener,
 * which is built with the activity's application context. It adds nothing beyond the base
 * handling.
 */
package com.mivinex.lvban.module.userinfo;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class HobbyErrorListener extends BaseErrorListener {

    final HobbyActivity activity;

    public HobbyErrorListener(HobbyActivity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void handleError(VolleyError error) {
        super.handleError(error);
    }

}
