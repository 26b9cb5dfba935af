/*
 * Handles a member-list response. It parses the members into a fresh list, then either appends
 * them for a load-more request or replaces the activity's members for a refresh. The adapter is
 * notified, the matching spinner stops and the flag is cleared. The progress bar is always hidden.
 */
package com.mivinex.lvban.module.date;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class DateMemberLoadListener extends BaseResponseListener {

    final DateMemberActivity activity;

    DateMemberLoadListener(DateMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        List<DateMember> list = new ArrayList<DateMember>();
        // The activity's cursor is passed with the response, and a result code of 0 means the load
        // succeeded.
        int resultCode = JsonProtocol.parseDateMembers(response, activity.cursor, list);
        if (activity.noMore) {
            boolean hasMore = true;
            // On a non-zero code hasMore stays true, so the user can try loading more again.
            if (resultCode == 0) {
                // 加载成功
                if (!list.isEmpty()) {
                    // 有更多数据
                    activity.members.addAll(list);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // 没有更多数据
                    AppUtil.showToast(activity.getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                    hasMore = false;
                }
            }
            activity.overListView.stopLoadMore(hasMore);
            activity.noMore = false;
        } else if (activity.loading) {
            if (resultCode == 0) {
                // 加载成功
                activity.members.clear();
                // The activity's list is changed in place, which keeps the adapter's reference to
                // it valid before notifyDataSetChanged.
                activity.members.addAll(list);
                activity.adapter.notifyDataSetChanged();
                // A page of 10 or more members turns load-more back on; a shorter page leaves the
                // list's state as it was.
                if (list.size() >= 10) {
                    activity.overListView.setHasMore(true);
                }
            }
            activity.overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
            activity.loading = false;
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
