/*
 * Parses a VIP change response for UserInfoFragment and copies type, levle and expire into the
 * cached current user's vip object. It then posts RefreshRunnable to the UI thread so the header
 * refreshes.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.vip.VipInfo;

import org.json.JSONObject;

class VipInfoResponseHandler extends BaseResponseListener {

	final UserInfoFragment fragment;

	VipInfoResponseHandler(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// A detached fragment has no activity for the model or the UI thread, so the response is
		// dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		VipInfo info = new VipInfo();
		// Only a zero parse code updates anything; the second VipInfo passed here is a temporary
		// that is not kept.
		if (JsonProtocol.parseVipChange(response, info, new VipInfo()) == 0) {
			UserInfo userInfo = UserInfoModel.getInstance(
					fragment.getActivity()).getCurrentUserInfo();
			if (userInfo != null && info != null) {
				userInfo.vip.type = info.type;
				userInfo.vip.levle = info.levle;
				userInfo.vip.expire = info.expire;
				fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
			}
		}
	}

}
