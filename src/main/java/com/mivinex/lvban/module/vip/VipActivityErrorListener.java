/*
 * Handles failed member-info requests from VipActivity by passing the error straight to
 * BaseErrorListener, which is built with that activity.
 */
package com.mivinex.lvban.module.vip;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class VipActivityErrorListener extends BaseErrorListener {

	private VipActivity activity;
	
	public VipActivityErrorListener(VipActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void handleError(VolleyError error) {
		super.handleError(error);
	}

}
