/*
 * Lets JsonProtocol.parseVipChange fill VipCenterActivity's selfVip and otherVip from the
 * member-info response. On status 0 it copies the viewer's type, level and expiry into the cached
 * UserInfo, redraws the screen through refreshVipInfo and saves the user info. Any other status
 * hides the purchase bars. If no user info is cached, the screen is not redrawn.
 */
package com.mivinex.lvban.module.vip;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONObject;

class VipCenterInfoListener extends BaseResponseListener {

	final VipCenterActivity activity;
	
	VipCenterInfoListener(VipCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleResponse(JSONObject response) {
		super.handleResponse(response);
		int statusCode = JsonProtocol.parseVipChange(response, activity.selfVip,
				activity.otherVip);
		if (statusCode == 0) {
			UserInfoModel model = UserInfoModel.getInstance(activity.getApplicationContext());
			UserInfo info = model.getCurrentUserInfo();
			if (info != null && activity.selfVip != null) {
				info.vip.type = activity.selfVip.type;
				info.vip.levle = activity.selfVip.levle;
				info.vip.expire = activity.selfVip.expire;
				activity.refreshVipInfo();
				model.setUserInfo(info);
			}
		} else {
			activity.hideBottomBars();
		}
	}

}
