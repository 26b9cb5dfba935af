/*
 * Completes a background save for UserBgActivity. On result code zero it stores currentIndex as
 * the user's bg, persists the user through userManager, and finishes with RESULT_OK carrying the
 * index under "bg".
 */
package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class BackgroundSaveHandler extends BaseResponseListener {

	final UserBgActivity activity;

	BackgroundSaveHandler(UserBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		int result = JsonProtocol.getResultCode(response);
		activity.loadingBar.setVisibility(View.GONE);
		// Any non-zero code only hides the loading bar and leaves the activity open.
		if (result == 0) {
			if (activity.user != null) {
				activity.user.bg = activity.currentIndex;
				activity.userManager.setUserInfo(activity.user);
			}
			Intent intent = new Intent();
			intent.putExtra("bg", activity.currentIndex);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
