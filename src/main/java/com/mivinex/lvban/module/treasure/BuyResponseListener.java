/*
 * Handles a buy response after hiding the activity's progress. A result code of -1 opens a
 * PayDialog. Otherwise the data object decides the outcome: a full or partial purchase, a move of
 * the item to a new round, or an unavailable notice. Every branch that reaches the data object
 * ends by refreshing the first list.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

class BuyResponseListener
  implements Response.Listener<JSONObject>
{
  final TreasureActivity activity;
  final TreasureDetail item;
  final int position;

  BuyResponseListener(TreasureActivity activity, int position, TreasureDetail item)
  {
    this.activity = activity;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onResponse(JSONObject response)
  {
    this.activity.hideProgressDelayed();
    try
    {
      // The -1 branch returns before any data is read, so the first list is not refreshed in this
      // case.
      if (response.getInt("rc") == -1)
      {
        new PayDialog(this.activity.self, 0, UserInfoModel.getInstance(this.activity.self).getCurrentUserInfo().id, "OH no!钱袋空了，需要钻石才能购买哦！").show();
        return;
      }
      JSONObject data = TreasureApi.extractData(response);
      if (data != null)
      {
        int boughtCount = data.optInt("bought_count");
        if (boughtCount > 0)
        {
          // The bought count is compared with position. Any other positive count, such as 3 when
          // position is 5, gets the dialog that states the count instead of the toast.
          if (boughtCount == this.position)
          {
            ToastUtil.showLongToast("购买成功，可在全部参与中查看");
          }
          else
          {
            LbDialog partialDialog = new LbDialog(this.activity.self, true);
            partialDialog.setTitle("提示");
            partialDialog.setMessage("下手不够快，只购买了" + boughtCount + "个参与号码，快去看看开奖结果吧~");
            partialDialog.setButton(-2, "确定", null);
            partialDialog.show();
          }
        }
        else if (data.has("tres"))
        {
          // the current round is closed; switch to the next one
          JSONObject treasureJson = data.getJSONObject("tres");
          // The item is updated in place with the next round's id and counts. For example, total
          // 100 and cur 40 leave remainingCount 60, so the retry button reopens the buy dialog on
          // fresh numbers.
          this.item.treasureId = treasureJson.getLong("id");
          this.item.totalCount = treasureJson.getInt("total_count");
          this.item.remainingCount = (this.item.totalCount - treasureJson.getInt("cur_count"));
          LbDialog nextRoundDialog = new LbDialog(this.activity.self, true);
          nextRoundDialog.setTitle("提示");
          nextRoundDialog.setMessage("当前商品正在揭晓幸运号码，请参与下一期");
          nextRoundDialog.setButton(-2, "确定", new BuyRetryClickListener(this));
          nextRoundDialog.show();
        }
        else
        {
          ToastUtil.showLongToast("该商品已下架");
        }
        this.activity.lists[0].startRefresh();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
