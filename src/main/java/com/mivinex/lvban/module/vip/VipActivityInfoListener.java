/*
 * Receives VipActivity's member-info response and lets JsonProtocol.parseVipChange fill the
 * activity's two VipInfo objects. On status 0 it refreshes the header from the viewed user's info.
 * It then copies the signed-in user's type and level, but not the expiry, into the cached UserInfo
 * and saves it back.
 */
package com.mivinex.lvban.module.vip;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONObject;

class VipActivityInfoListener extends BaseResponseListener {

	final VipActivity activity;
	
	VipActivityInfoListener(VipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleResponse(JSONObject response) {
		super.handleResponse(response);
		int statusCode = JsonProtocol.parseVipChange(response, activity.vipInfo, activity.otherVipInfo);
		if (statusCode == 0) {
			activity.refreshVip();

			UserInfoModel model = UserInfoModel.getInstance(activity.getApplicationContext());
			UserInfo info = model.getCurrentUserInfo();
			if (info != null && activity.vipInfo != null) {
				info.vip.type = activity.vipInfo.type;
				info.vip.levle = activity.vipInfo.levle;
				model.setUserInfo(info);
			}
		}
	}

}
