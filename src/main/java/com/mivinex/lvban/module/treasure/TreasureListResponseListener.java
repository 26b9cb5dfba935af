/*
 * Parses a paged list reply for one tab of TreasureMyActivity and schedules the rendering. The
 * balance and the list are read from the data payload. For a later page (lastTms above 0) the
 * tab's existing records are copied first and new items appended, and the last item's tms becomes
 * the cursor in loadTimes for the next page. The result replaces records[tab], then
 * TreasureListLoadRunnable is posted no sooner than one second after the request started.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.app.LvbanApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureListResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final TreasureMyActivity activity;
    final long lastTms;
    final int tab;
    final long requestTime;
    final int expectedCount;

    TreasureListResponseListener(TreasureMyActivity activity, long lastTms, int tab,
                                 long start, int limit) {
        this.activity = activity;
        this.lastTms = lastTms;
        this.tab = tab;
        requestTime = start;
        expectedCount = limit;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jData = TreasureApi.extractData(response);
        if (jData != null) {
            try {
                // The balance is stored in tabIndex, which the load runnable later writes into
                // balanceText.
                activity.tabIndex = jData.getInt("balance");
                JSONArray jList = jData.getJSONArray("list");
                List<TreasureDetail> data = new ArrayList<TreasureDetail>();
                // Building into a new list leaves records[tab] untouched until parsing finishes,
                // so a JSON error keeps the old records.
                if (lastTms > 0)
                    data.addAll(activity.records[tab]);
                for (int i = 0, count = jList.length(); i < count; ++i) {
                    JSONObject jItem = jList.getJSONObject(i);
                    TreasureDetail item = new TreasureDetail();
                    item.treasureId = jItem.optLong("tres_id");
                    item.title = jItem.getString("tres_name");
                    item.coverImage = jItem.getString("tres_image");
                    item.totalCount = jItem.optInt("total_count");
                    item.remainingCount = item.totalCount
                            - jItem.optInt("cur_count");
                    // This buy_count is overwritten by the one inside win_info when that object is
                    // present.
                    item.winnerBuyCount = jItem.getInt("buy_count");
                    item.stock = jItem.getInt("type");
                    item.price = jItem.getInt("price");
                    // Only the final element sets the cursor, so an empty list leaves
                    // loadTimes[tab] at its old value, and a skipped last item still sets it.
                    if (i == (count - 1)) {
                        long time = jItem.getLong("tms");
                        activity.loadTimes[tab] = time;
                    }
                    // In tab 1, an item whose win time is later than server time is dropped by
                    // continue before its status is read or it is added.
                    if (jItem.has("win_info")) {
                        JSONObject jWinInfo = jItem.getJSONObject("win_info");
                        item.winnerUid = jWinInfo.getLong("uid");
                        item.winnerName = jWinInfo.getString("name");
                        item.winnerBuyCount = jWinInfo.getInt("buy_count");
                        item.winnerNumber = jWinInfo.getString("number");
                        item.winnerTime = jWinInfo.getLong("tms");
                        // 屏蔽未来时间中奖的
                        if (tab == 1 && item.winnerTime > LvbanApp.getServerTimeMillis())
                            continue;
                        item.status = jWinInfo.getInt("exc_status");
                    }
                    data.add(item);
                }
                activity.records[tab] = data;
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing jData marks the whole reply as failed, so the runnable skips rendering
                // but still stops loading.
                jData = null;
            }
        }

        final boolean success = jData != null;
        // 至少等待1s再执行渲染
        long delay = 1000 - (System.currentTimeMillis() - requestTime);
        // For example, a reply after 400 ms waits 600 ms, while a slower reply renders at once.
        if (delay < 0)
            delay = 0;
        activity.handler.postDelayed(new TreasureListLoadRunnable(this, success), delay);
    }

}
