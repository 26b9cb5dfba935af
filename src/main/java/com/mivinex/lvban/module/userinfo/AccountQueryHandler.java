/*
 * Handles a successful account query for AccountActivity: it hides the progress bar, parses the
 * JSON into the activity's shared accountInfo object, then binds that object or shows a failure
 * toast.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class AccountQueryHandler extends BaseResponseListener {
	
	final AccountActivity activity;

	AccountQueryHandler(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.progressBar.setVisibility(View.GONE);
		// Only a zero parse code binds the data; any other code shows the toast instead.
		if(JsonProtocol.parseAccountInfo(response, activity.accountInfo) == 0) {
			activity.bindAccount(activity.accountInfo);
		} else {
			AppUtil.showToast(activity, "查询失败");
		}
	}
}
