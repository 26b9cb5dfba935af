/*
 * Merges one page of gift records into GiftRecordActivity. It parses the response with the
 * activity's page cursor into a new list, then appends that list during load-more or replaces the
 * records during refresh, and ends that gesture. A nonzero parse result leaves the records as they
 * were but still ends the gesture; with neither flag set the parsed page is dropped.
 */
package com.mivinex.lvban.module.gift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class GiftRecordLoadListener extends BaseResponseListener {

    final GiftRecordActivity activity;

    GiftRecordLoadListener(GiftRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Stays true unless a load-more returns an empty page; it tells stopLoadMore whether more
        // may follow.
        boolean hasMore = true;
        super.onResponse(response);
        //隐藏进度
        this.activity.hideLoading();
        List<GiftRecord> records = new ArrayList<>();
        int result = JsonProtocol.parseGiftRecords(response, records, this.activity.pageCursor);
        if (this.activity.loadingMore){
            if (result == 0) {
                if (!records.isEmpty()) {
                    this.activity.records.addAll(records);
                    this.activity.updateList();
                } else {
                    AppUtil.showToast(this.activity.getApplicationContext(), "没有更多数据了");
                    hasMore = false;
                }
            }
            this.activity.listView.stopLoadMore(hasMore);
            this.activity.loadingMore = false;
        }else if (this.activity.refreshing){
            if (result == 0){
                this.activity.records.clear();
                this.activity.records.addAll(records);
                this.activity.updateList();
                // A full page of 20 or more turns load-more back on; a shorter refresh page leaves
                // the list's flag as it was.
                if(records.size() >= 20){
                    this.activity.listView.setHasMore(true);
                }
            }
            this.activity.listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
            this.activity.refreshing = false;
        }
    }
}
