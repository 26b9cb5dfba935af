/*
 * Handles a failed network request for GuardMsgActivity: after the base listener's handling, it
 * hides the progress view and ends whichever list operation was running, load-more first,
 * otherwise refresh, clearing the matching flag.
 */
package com.mivinex.lvban.module.guard;

import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class GuardMsgErrorHandler extends BaseErrorListener {

    final GuardMsgActivity activity;

    public GuardMsgErrorHandler(GuardMsgActivity guardActivity) {
        super(guardActivity.getApplicationContext());
        activity = guardActivity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        activity.hideProgress();
        if (activity.loadingMore) {
            activity.listView.stopLoadMore(true);
            activity.loadingMore = false;
        } else if (activity.loading) {
            activity.listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
            activity.loading = false;
        }
    }

}
