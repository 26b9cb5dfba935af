/*
 * Handles the claim response for one reward row, then always reloads the award list.
 */
package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.widget.LbDialog;

import org.json.JSONException;
import org.json.JSONObject;

class RewardResponseListener implements
        Response.Listener<JSONObject> {

    final RewardButtonListener holder;

    RewardResponseListener(RewardButtonListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(JSONObject json) {
        Logger.debug("VolleyListener", json.toString());
        // A missing RC counts as 1. RC 2 shows a members-only dialog whose button opens the VIP
        // purchase screen; RC 0 marks the item claimed.
        int rc = json.optInt("RC", 1);
        if (rc == 2) {
            LbDialog dialog = new LbDialog(holder.adapter.activity);
            dialog.setMessage("仅会员可以领取哦~")
                    .setButton(-1, "好的",
                            new RewardDialogListener(this)).show();
        } else if (rc == 0) {
            if (holder.item.type == 10) {
                holder.button.setText("我要上榜");
                holder.button.setEnabled(true);
            } else {
                holder.button.setText(R.string.reward_get);
                holder.button.setEnabled(false);
            }
            // Status 2 sends later taps to the claimed branch of RewardButtonListener.
            holder.item.status = 2;

            try {
                JSONObject data = json.getJSONObject("Data");
                int count = data.optInt("Count");
                // The subtitle must hold a plain integer, because it is parsed here and then
                // raised by the claimed Count; for example, 120 plus 15 shows 135.
                long goldNum = Integer.valueOf(holder.adapter.activity.subtitleView.getText()
                        .toString());
                holder.adapter.activity.subtitleView.setText(String
                        .valueOf(goldNum + count));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        // Runs for every RC, so the list is reloaded from the server even after a refused claim.
        holder.adapter.activity.dataLoader
                .getAwardsList(new RewardInfoCallback(
                                holder.adapter.activity),
                        new RewardErrorListener(holder.adapter.activity));
    }
}
