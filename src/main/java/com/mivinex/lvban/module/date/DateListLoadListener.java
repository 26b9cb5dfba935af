/*
 * Handles a date-list response from the server. It parses the rows into a fresh list, then applies
 * them according to which activity flag is set. A load-more response appends rows to the
 * activity's date cache. A refresh response replaces the cache and updates the list's has-more
 * state. In both cases the matching spinner stops and the flag is cleared.
 */
package com.mivinex.lvban.module.date;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class DateListLoadListener extends BaseResponseListener {

    final DateListActivity activity;

    DateListLoadListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        activity.hideProgress();
        List<DateInfo> list = new ArrayList<DateInfo>();
        // A result code of 0 means the load succeeded. The lastDateId array is passed to the
        // parser, and its first element is logged right after parsing.
        int resultCode = JsonProtocol.parseDateList(response, activity.lastDateId, list, activity.currentUser.id, activity.limits);
        Logger.debug("DateListActivity", "Tms:"+activity.lastDateId[0]);
        if (activity.loadingMore) {
            boolean hasMore = true;
            // On a non-zero code no rows are applied. hasMore stays true, so the user can retry
            // loading more.
            if (resultCode == 0) {
                // 加载成功
                if (!list.isEmpty()) {
                    // 有更多数据
                    activity.dateCache.getDates().addAll(list);
                    activity.bindDateList(activity.dateCache.getDates());
                } else {
                    // 没有更多数据
                    AppUtil.showToast(activity.getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                    hasMore = false;
                }
            }
            // An empty successful page sets hasMore to false, which ends load-more for this list.
            activity.overListView.stopLoadMore(hasMore);
            activity.loadingMore = false;
        } else if (activity.loading) {
            if (resultCode == 0) {
                // 加载成功
                // 保存数据列表
                activity.bindDateList(activity.dateCache.setDates(list));
                // A page of 10 or more rows turns load-more back on. For example, with 7 rows
                // setHasMore is not called, so the list keeps its earlier state.
                if (list.size() >= 10) {
                    activity.overListView.setHasMore(true);
                }
                if (list.isEmpty()) {
                    AppUtil.showToast(activity.getApplicationContext(), "\u6ca1\u6709\u7b26\u5408\u7684\u7ea6\u4f1a\u4e3b\u9898\uff0c\u8bd5\u7740\u81ea\u5df1\u53d1\u8d77\u7ea6\u4f1a\u54e6:)");
                }
            }
            activity.overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
            activity.loading = false;
            // 筛选改变时，定位到第一项
            if (activity.filterChanged) {
                activity.filterChanged = false;
                // After a filter change the list holds a new result set, so it scrolls to the
                // first item.
                activity.listView.setSelection(0);
            }
        }
    }

}
