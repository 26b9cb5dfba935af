/*
 * Handles the server reply to a purchase made from the single-item screen, reacting to how many
 * participation numbers were actually bought. An rc of -1 opens a payment dialog for the current
 * user. Otherwise the data payload picks one of four outcomes: full success, partial purchase, a
 * round that is closing, or an item no longer on sale. The progress indicator is hidden first on
 * every reply, and a JSON parse error is only printed.
 */
package com.mivinex.lvban.module.treasure;

import android.content.DialogInterface;

import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

class TreasureBuyResponseListener implements com.android.volley.Response.Listener<JSONObject> {

    final TreasureInfoActivity activity;
    final int count;
    final TreasureDetail item;

    TreasureBuyResponseListener(TreasureInfoActivity activity, int c, TreasureDetail item) {
        this.activity = activity;
        this.count = c;
        this.item = item;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideProgressDelayed();
        try {
            // rc is read before extractData, and getInt throws JSONException when rc is missing,
            // which skips every branch below.
            if (response.getInt("rc") == -1) {
                new PayDialog(activity.self, 0, UserInfoModel.getInstance(
                        activity.self).getCurrentUserInfo().id,
                        "OH no!钱袋空了，需要钻石才能购买哦！").show();
            } else {
                JSONObject jData = TreasureApi.extractData(response);
                if (jData != null) {
                    // optInt yields 0 when bought_count is absent, so such replies fall through to
                    // the tres check.
                    final int buyCount = jData.optInt("bought_count");
                    if (buyCount > 0) {
                        // Getting fewer numbers than requested shows a dialog with the real
                        // figure. For example, asking for 5 and getting 3 names 3, while 5 of 5
                        // shows only a toast, and both then restart the list.
                        if (buyCount == count) {
                            ToastUtil.showLongToast("购买成功");
                        } else {
                            final LbDialog dialog = new LbDialog(activity.self, true);
                            dialog.setTitle("提示");
                            dialog.setMessage("下手不够快，只购买了" + buyCount + "个参与号码，快去看看开奖结果吧~");
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", null);
                            dialog.show();
                        }
                        // 重新加载
                        activity.listView.startRefresh();
                    } else if (jData.has("tres")) {
                        JSONObject jTres = jData.getJSONObject("tres");
                        item.treasureId = jTres.getLong("id");
                        item.totalCount = jTres.getInt("total_count");
                        // Remaining is derived from the sold count; for example, total_count 100
                        // and cur_count 37 give 63.
                        item.remainingCount = item.totalCount - jTres.getInt("cur_count");

                        final LbDialog dialog = new LbDialog(activity.self, true);
                        dialog.setTitle("提示");
                        dialog.setMessage("当前商品正在揭晓幸运号码，请参与下一期");
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",
                                new FinishActivityClickListener(this));
                        dialog.show();
                    } else {
                        // With neither bought numbers nor a tres object, the item is treated as
                        // withdrawn and the screen closes at once.
                        ToastUtil.showLongToast("该商品已下架");
                        activity.finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
