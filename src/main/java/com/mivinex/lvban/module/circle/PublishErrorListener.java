/*
 * Handles a failed publish request: after the base listener's handling it clears the activity's
 * isPublishing flag and shows publish error 1.
 */
package com.mivinex.lvban.module.circle;

import com.android.volley.VolleyError;

import com.mivinex.lvban.common.net.BaseErrorListener;

class PublishErrorListener extends BaseErrorListener {

    PublishActivity activity;

    public PublishErrorListener(PublishActivity activity) {
        super(activity.activity);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        activity.isPublishing = false;
        activity.showPublishError(1);
    }
}
