/*
 * Moves the screen from panelM to the pending-dispatch state when the submission reply has rc 1,
 * and otherwise toasts the server's msg. Progress is hidden in every case, including a null reply.
 */
package com.mivinex.lvban.module.treasure;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;

class SubmitAddressListener implements Response.Listener<JSONObject> {

	final TreasureExchangeActivity activity;
	
	SubmitAddressListener(TreasureExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		if (response != null) {
			try {
				// A reply lacking an integer rc throws JSONException, which is only logged, and
				// panelM stays visible.
				if (response.getInt("rc") == 1) {
					activity.panelM.setVisibility(View.GONE);
					activity.panelJ.setVisibility(View.VISIBLE);
					activity.panelK.setVisibility( View.GONE);

					activity.labelL.setTextColor( 0xFF444444);
					
					activity.waitPanel.setVisibility( View.VISIBLE);

					activity.statusText.setText("宝贝待派发");
					activity.statusText.setTextColor( 0xFFFF6601);

					activity.infoText.setText("宝贝待派发");								
					
					ToastUtil.showCenterToast("提交成功");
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
