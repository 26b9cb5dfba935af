/*
 * Handles the reply to sending a gift record. On success it shows a toast and closes the activity,
 * either returning the record as a result when the module is 3 or passing it to sendGiftRecord.
 * Other result codes choose between insufficient-balance, free-gift-limit and generic failure
 * toasts.
 */
package com.mivinex.lvban.module.gift;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class GiftSendCallback extends BaseResponseListener {

    final GiftListActivity activity;
    private GiftRecord record;

    public GiftSendCallback(GiftListActivity activity, GiftRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void handleResponse(JSONObject response) {
        super.handleResponse(response);
        int rc = JsonProtocol.parseResultCodeN(response);
        // The special gift with id 10000 has its own codes: 1 also means success and -1 means
        // insufficient balance. For an ordinary gift, rc 1 falls through to the final generic
        // toast.
        if (rc == 0 || (record.gift.id == 10000L && rc == 1)) {
            if (record.gift.id == 10000L) {
                JSONObject data;
                try {
                    data = response.getJSONObject("data");
                    // For the special gift the reply carries how many were bought; on a parse
                    // error num keeps its earlier value.
                    record.num = data.getInt("bought_count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Toast toast = Toast.makeText(activity.getApplicationContext(), "礼物已成功送出啦！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (activity.module == 3) {
                Intent data = new Intent();
                data.putExtra("circle_iid",
                        activity.circleId);
                data.putExtra("gift", record);
                // In module 3 the record and circle id go back to the calling screen instead of
                // being sent from here.
                activity.setResult(Activity.RESULT_OK, data);
            } else {
                activity.sendGiftRecord(record);
            }
            activity.finish();
        } else if (rc == 2 || (record.gift.id == 10000L && rc == -1)) {
            // The toast is kept on the activity so that GiftRetryRunnable can cancel it before
            // opening recharge a second later.
            activity.toast = AppUtil.showToast(activity.getApplicationContext(),
                    "钻石不足，请充值。");
            activity.handler.postDelayed(new GiftRetryRunnable(this), 1000L);
        } else if (rc == 3) {
            AppUtil.showToast(activity.getApplicationContext(), "您送出的免费礼物已达上限，改送其他礼物吧。");
        } else {
            AppUtil.showToast(activity.getApplicationContext(), "获取列表失败");
        }
    }
}
