/*
 * Parses the banner response into a new list and shows it in VipCenterActivity's banner when the
 * status is 0. Any other status hides the banner, just as a failed request does.
 */
package com.mivinex.lvban.module.vip;

import com.mivinex.lvban.banner.BannerItem;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import java.util.ArrayList;

import org.json.JSONObject;

class VipCenterBannerListener extends BaseResponseListener {

	final VipCenterActivity activity;
	
	VipCenterBannerListener(VipCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleResponse(JSONObject response) {
		super.handleResponse(response);
		ArrayList<BannerItem> items = new ArrayList<BannerItem>();
		int code = JsonProtocol.parseBannerList(response, items, 4);
		if (code == 0) {
			activity.bannerView.setData(items, true);
		} else {
			activity.bannerView.setBannerVisible(false);
		}
	}
	
}
