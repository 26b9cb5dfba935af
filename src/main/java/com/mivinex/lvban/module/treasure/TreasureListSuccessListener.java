/*
 * Parses a treasure-list response into the activity's winners, gift hint and items, then posts a
 * TreasureListApplyRunnable to show them. The activity fields are written during parsing, while
 * the views change only when the runnable later runs through the handler. The post is delayed so
 * that at least about one second separates the refresh start from the list update.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureListSuccessListener implements Response.Listener<JSONObject> {
    final TreasureListListener refreshListener;
    final long startTime;

    TreasureListSuccessListener(TreasureListListener listener, long l) {
        refreshListener = listener;
        startTime = l;
    }

    @Override
    public void onResponse(JSONObject json) {
        //数据包
        JSONObject data = TreasureApi.extractData(json);

        //数据解析
        boolean fresh = false;
        if (data != null) {
            try {
                //1.中奖滚动信息
                JSONArray winList = data.getJSONArray("win_list");
                List<TreasureLink> winners = new ArrayList<>();
                for (int i = 0; i < winList.length(); i++) {
                    JSONObject item = winList.getJSONObject(i);
                    TreasureLink winner = new TreasureLink();
                    winner.title = item.getString("user_name");
                    winner.url = item.getString("tres_name");
                    winners.add(winner);
                }
                refreshListener.activity.winners = winners;

                //夺宝提示
                JSONObject give = data.optJSONObject("give");
                if (give != null) {
                    refreshListener.activity.treasureId = give.getLong("id");
                    refreshListener.activity.treasureName = give.getString("name");
                    refreshListener.activity.treasurePrice = give.getInt("price");
                }

                //2.夺宝列表信息
                JSONArray itemList = data.getJSONArray("tres_list");
                List<TreasureDetail> items = new ArrayList<>();
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject item = itemList.getJSONObject(i);
                    TreasureDetail detail = new TreasureDetail();
                    // A missing id becomes 0 through optLong, while name, image, price and
                    // total_count must be present.
                    detail.treasureId = item.optLong("id");
                    detail.title = item.getString("name");
                    detail.coverImage = item.getString("image");
                    detail.price = item.getInt("price");
                    detail.totalCount = item.getInt("total_count");
                    // Subtracts cur_count from the total: total_count 100 with cur_count 40 stores
                    // remainingCount 60.
                    detail.remainingCount = detail.totalCount - item.getInt("cur_count");
                    items.add(detail);
                }
                refreshListener.activity.items = items;

            } catch (JSONException e) {
                e.printStackTrace();
                // Nulling data marks the whole parse as failed for the fresh flag below.
                data = null;
            }
        }

        fresh = data != null;
        // The delay is one second minus the time since the refresh began. A reply after 300 ms
        // waits 700 ms; one after 1500 ms gives -500, clamped to 0, so it runs at once.
        long asleep = 1000L - (System.currentTimeMillis() - startTime);
        if (asleep < 0) {
            asleep = 0;
        }

        refreshListener.activity.handler.postDelayed(new TreasureListApplyRunnable(this, fresh), asleep);
    }
}
