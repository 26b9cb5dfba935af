/*
 * Handles the gift-list response by parsing gifts and counts into the activity and then rebuilding
 * the grid. Unless the module is 3, an optional "give" object becomes a pending special gift with
 * id 10000, and its banner is posted to the UI handler. A nonzero parse result shows a failure
 * toast and leaves the current list unchanged.
 */
package com.mivinex.lvban.module.gift;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class GiftListCallback extends BaseResponseListener {

  final GiftListActivity activity;

  GiftListCallback(GiftListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleResponse(JSONObject response) {
    super.handleResponse(response);
    ArrayList<GiftInfo> list = new ArrayList<>();
    // parseGiftList fills list and activity.giftCounts, and a result of 0 means success.
    if (JsonProtocol.parseGiftList(response, list, activity.giftCounts) == 0) {
      if (!(activity.module == 3)) {
        JSONObject obj = response.optJSONObject("give");
        if (obj != null) {
          try {
            activity.treasureId = obj.getLong("id");
            activity.message = obj.getString("name");
            activity.pendingGift = new GiftInfo();
            activity.pendingGift.id = 10000L;
            activity.pendingGift.name = "幸运号码";
            activity.pendingGift.price = obj.getInt("price");
            activity.pendingGift.url = obj.getString("icon");
            // GiftBannerUpdater reads pendingGift when it runs, so every field has to be set
            // before it is posted.
            activity.handler.post(new GiftBannerUpdater(this));
          } catch (JSONException e) {
            e.printStackTrace();
            // A partly parsed "give" object leaves no pending gift, but treasureId and message may
            // already have been overwritten.
            activity.pendingGift = null;
          }
        }
      }
      // Clearing and refilling keeps the same list instance that the adapter reads from.
      activity.gifts.clear();
      activity.gifts.addAll(list);
      if (activity.adapter == null) {
        activity.adapter = new GiftPickerAdapter(activity);
        activity.gridView.setAdapter(activity.adapter);
      } else {
        activity.adapter.notifyDataSetChanged();
      }
      activity.wealthText.setText("" + activity.giftCounts[0]);
    } else {
      AppUtil.showToast(activity.getApplicationContext(), "获取列表失败");
    }
  }
}
