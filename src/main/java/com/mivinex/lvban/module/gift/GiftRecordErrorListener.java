/*
 * On a failed gift-record request, runs the base error handling, hides loading, and ends whichever
 * list gesture was active, clearing its flag.
 */
package com.mivinex.lvban.module.gift;

import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class GiftRecordErrorListener extends BaseErrorListener {

    final GiftRecordActivity activity;

    public GiftRecordErrorListener(GiftRecordActivity activity){
        super(activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error){
        super.onError(error);
        activity.hideLoading();
        // loadingMore is checked before refreshing, so if both are set only the load-more is
        // ended.
        if(activity.loadingMore){
            activity.listView.stopLoadMore(true);
            activity.loadingMore = false;
        }else if(activity.refreshing){
            activity.listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
            activity.refreshing = false;
        }
    }
}
