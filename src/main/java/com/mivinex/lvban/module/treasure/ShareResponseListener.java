/*
 * Marks the prize as shared when TreasureApi.checkResponse returns 1, hiding the share button and
 * updating both texts. Any other result leaves the share controls as they are, and progress is
 * hidden either way.
 */
package com.mivinex.lvban.module.treasure;

import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.mivinex.lvban.ToastUtil;

class ShareResponseListener implements Response.Listener<JSONObject> {
	
	final TreasureExchangeActivity activity;
	
	ShareResponseListener(TreasureExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (TreasureApi.checkResponse(response) == 1) {
			ToastUtil.showCenterToast( "晒单成功");
			activity.shareButton.setVisibility(View.GONE);
			activity.shareText.setText("已晒单");
			activity.infoText.setText("已晒单");
		}
		activity.hideProgressDelayed();
	}
	
}
