/*
 * Parses the first page of winner records into TreasureDetail entries, and the finished list
 * replaces recordItems outright. It then schedules FirstLoadFinisher on the activity's handler no
 * sooner than one second after requestTime, telling it whether usable data arrived.
 */
package com.mivinex.lvban.module.treasure;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FirstLoadListener
  implements Response.Listener<JSONObject>
{
  final WinListListener pager;
  final long requestTime;

  FirstLoadListener(WinListListener pager, long requestTime)
  {
    this.pager = pager;
    this.requestTime = requestTime;
  }

  @Override
  public void onResponse(JSONObject response)
  {
    JSONObject data = TreasureApi.extractData(response);
    if (data != null)
    {
      List list = new ArrayList();
      try
      {
        JSONArray array = data.getJSONArray("list");
        for (int i = 0; i < array.length(); i++)
        {
          JSONObject itemJson = array.getJSONObject(i);
          TreasureDetail detail = new TreasureDetail();
          // tres_id is read with optLong, so a missing id gives 0. Each other field uses a getter
          // that throws JSONException when the key is missing.
          detail.treasureId = itemJson.optLong("tres_id");
          detail.title = itemJson.getString("tres_name");
          detail.coverImage = itemJson.getString("tres_image");
          detail.winnerNumber = itemJson.getString("win_num");
          detail.winnerTime = itemJson.getLong("open_tms");
          detail.winnerBuyCount = itemJson.getInt("buy_count");
          detail.winnerName = itemJson.getString("win_name");
          list.add(detail);
        }
        // This is assigned only after the whole array has parsed, so a failure part way leaves the
        // previous recordItems in place.
        this.pager.activity.recordItems = list;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        // Clearing data marks the load as failed, so the finisher skips the adapter update.
        data = null;
      }
    }
    boolean hasData = data != null;
    // finish no sooner than one second after the request was sent
    long delay = 1000L - (System.currentTimeMillis() - this.requestTime);
    // For example, a reply after 250 ms waits 750 ms before finishing.
    if (delay < 0L)
      delay = 0L;
    this.pager.activity.handler.postDelayed(new FirstLoadFinisher(this, hasData), delay);
  }
}
