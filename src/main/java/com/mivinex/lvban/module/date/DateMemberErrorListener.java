/*
 * Ends whichever member-list request the activity marked as in progress when that request fails,
 * then hides the activity's progress bar.
 */
package com.mivinex.lvban.module.date;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class DateMemberErrorListener extends BaseErrorListener {

    final DateMemberActivity activity;

    public DateMemberErrorListener(DateMemberActivity activity) {
        super(activity.getApplication());
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // noMore is the flag the load listener treats as a load-more in progress. Stopping with
        // true keeps load-more enabled for a retry.
        if (activity.noMore) {
            activity.overListView.stopLoadMore(true);
            activity.noMore = false;
        } else if (activity.loading) {
            activity.overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
            activity.loading = false;
        }
        // The progress bar is hidden after every failure, whichever flag was set.
        activity.progressBar.setVisibility(View.GONE);
    }
}
