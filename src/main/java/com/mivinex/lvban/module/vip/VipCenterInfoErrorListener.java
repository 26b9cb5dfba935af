/*
 * On a failed member-info request, prints the error and calls hideBottomBars so that no purchase
 * bar stays on screen.
 */
package com.mivinex.lvban.module.vip;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class VipCenterInfoErrorListener extends BaseErrorListener {

	final VipCenterActivity activity;
	
	public VipCenterInfoErrorListener(VipCenterActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void handleError(VolleyError error) {
		error.printStackTrace();
		activity.hideBottomBars();
	}
	
}
