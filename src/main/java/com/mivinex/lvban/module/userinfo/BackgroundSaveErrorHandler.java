/*
 * On a network failure while saving the background, runs the base error handling and then hides
 * UserBgActivity's loading bar, so the screen does not stay in a loading state.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class BackgroundSaveErrorHandler extends BaseErrorListener {

	final UserBgActivity activity;
	
	public BackgroundSaveErrorHandler(UserBgActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		super.onVolleyError(error);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
