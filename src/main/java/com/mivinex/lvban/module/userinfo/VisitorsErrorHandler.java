/*
 * Handles network errors for the visitors screen. The base handler runs with the application
 * context, then the activity's loading indicator is hidden.
 */
package com.mivinex.lvban.module.userinfo;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class VisitorsErrorHandler extends BaseErrorListener {
    final VisitorsActivity activity;

    public VisitorsErrorHandler(VisitorsActivity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        super.onVolleyError(error);
        activity.hideLoading();
    }
}
