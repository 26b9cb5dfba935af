/*
 * Handles the publish response: RC 0 calls onPublishSuccess, and any other code is shown as a
 * publish error. A missing RC also counts as 0 because optInt defaults to 0. isPublishing is
 * cleared in both cases.
 */
package com.mivinex.lvban.module.circle;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;

class PublishSuccessListener extends BaseResponseListener {

    PublishActivity activity;

    PublishSuccessListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject root) {
        super.onSuccess(root);

        int rc = root.optInt("RC");
        if (rc == 0) {
            activity.onPublishSuccess();
        } else {
            activity.showPublishError(rc);
        }
        activity.isPublishing = false;
    }
}
