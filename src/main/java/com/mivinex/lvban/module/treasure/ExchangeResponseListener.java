/*
 * Updates the exchange screen after the exchange-choice request returns. When rc is 1 it hides
 * exchangePanel and shows either a finished or a pending state; otherwise it toasts the server's
 * msg. Progress is hidden in every outcome, including a null body or a missing rc.
 */
package com.mivinex.lvban.module.treasure;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;

class ExchangeResponseListener implements Response.Listener<JSONObject> {
	
	final TreasureExchangeActivity activity;

	ExchangeResponseListener(TreasureExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response != null) {
			try {
				// A body without an integer rc throws JSONException, which is only logged, and the
				// panels stay as they were.
				if (response.getInt("rc") == 1) {
					activity.exchangePanel.setVisibility(View.GONE);
					activity.panelJ.setVisibility(View.VISIBLE);
					activity.panelK.setVisibility( View.GONE);
					
					activity.labelL.setTextColor(0xFF444444);
					
					// exchangeType 1 completes at once with sharing offered; any other value
					// leaves the prize pending dispatch.
					if(activity.exchangeType == 1) {
						activity.labelL.setText("已选择兑换钻石");
						
						activity.winPanel.setVisibility( View.VISIBLE);
						
						activity.statusText.setText("宝贝已派发");
						activity.statusText.setTextColor( 0xFF444444);
						
						activity.shareLayout.setVisibility( View.VISIBLE);
						activity.shareText.setText("晒单 (将显示在动态中心)");
						activity.shareText.setTextColor( 0xFFFF6601);
						
						activity.shareButton.setVisibility(View.VISIBLE);
						
						activity.infoText.setText("晒单 (将显示在动态中心)");
						
						ToastUtil.showCenterToast( "兑换成功");	
					} else {
						activity.labelL.setText("已选择兑换卡密");
						
						activity.waitPanel.setVisibility( View.VISIBLE);
						
						activity.statusText.setText("宝贝待派发");
						activity.statusText.setTextColor( 0xFFFF6601);

						activity.infoText.setText("宝贝待派发");								
						
						ToastUtil.showCenterToast("提交成功");
					}
				} else {
					ToastUtil.showCenterToast( response.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.hideProgressDelayed();

	}
	

}
