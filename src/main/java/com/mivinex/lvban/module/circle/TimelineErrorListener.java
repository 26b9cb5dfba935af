/*
 * Error listener for timeline requests that only runs the base error handling with the activity
 * context and changes no timeline state.
 */
package com.mivinex.lvban.module.circle;

import com.android.volley.VolleyError;

import com.mivinex.lvban.common.net.BaseErrorListener;

class TimelineErrorListener extends BaseErrorListener {

    TimelineActivity activity;

    public TimelineErrorListener(TimelineActivity activity) {
        super(activity.activity);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
    }
}
