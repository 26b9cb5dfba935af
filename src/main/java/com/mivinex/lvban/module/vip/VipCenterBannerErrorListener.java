/*
 * When the banner request fails, prints the error and hides VipCenterActivity's banner instead of
 * running BaseErrorListener's handling.
 */
package com.mivinex.lvban.module.vip;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class VipCenterBannerErrorListener extends BaseErrorListener {

	final VipCenterActivity activity;
	
	public VipCenterBannerErrorListener(VipCenterActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void handleError(VolleyError volleyError) {
		volleyError.printStackTrace();
		activity.bannerView.setBannerVisible(false);
	}

}
