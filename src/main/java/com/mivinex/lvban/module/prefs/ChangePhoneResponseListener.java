/*
 * Success callback for the change-phone request. An RC of 0 in the JSON response writes the
 * activity's phone into the local account table and the shared MainModel, shows a success toast
 * and closes the activity. A null response, any other RC, or a missing or non-integer RC field
 * calls showBindFailed instead.
 */
package com.mivinex.lvban.module.prefs;

import android.content.Context;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.db.AccountDbHelper;
import com.mivinex.lvban.main.MainModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneResponseListener extends BaseResponseListener {

	final ChangePhoneActivity activity;

	public ChangePhoneResponseListener(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleResponse(JSONObject response) {
		super.handleResponse(response);
		try {
			if (response != null
					&& 0 == response.getInt("RC")) { 

				AccountDbHelper accountStore = new AccountDbHelper(activity.getApplicationContext());
				accountStore.updatePhone(activity.accountId, activity.phone);

				AppUtil.showToast(activity, "绑定成功!");
				MainModel.getInstance((Context) activity).updatePhone(activity.phone);
				activity.finish();
			} else {
				activity.showBindFailed();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showBindFailed();
		}
	}
}
