/*
 * Error callback for the change-phone request: it runs the base class's error handling first, then
 * tells the ChangePhoneActivity to show its bind-failed state.
 */
package com.mivinex.lvban.module.prefs;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

public class ChangePhoneErrorListener extends BaseErrorListener {

	final ChangePhoneActivity activity;

	public ChangePhoneErrorListener(ChangePhoneActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void handleError(VolleyError error) {
		super.handleError(error);
		activity.showBindFailed();
	}

}
