/*
 * Handles a failed buy request by showing the shared network-error message for the activity, then
 * hiding its progress indicator with a delay.
 */
package com.mivinex.lvban.module.treasure;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.VipBuyLauncher;

class BuyErrorListener
  implements Response.ErrorListener
{
  final TreasureActivity activity;

  BuyErrorListener(TreasureActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    VipBuyLauncher.showNetworkError(this.activity.self);
    this.activity.hideProgressDelayed();
  }
}
