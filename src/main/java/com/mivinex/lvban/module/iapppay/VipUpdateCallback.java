/*
 * Handles the member info reply that DelayedFetchThread requests. The VIP part of the JSON is
 * parsed into the current user's vip object. The user info is stored back into UserInfoModel only
 * when parsing returns 0.
 */
package com.mivinex.lvban.module.iapppay;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONObject;

class VipUpdateCallback extends BaseResponseListener {

    final IapppayActivity activity;

    VipUpdateCallback(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        UserInfoModel userInfoModel = UserInfoModel.getInstance(LvbanApp
                .getApplicationInstance());
        UserInfo userInfo = userInfoModel.getCurrentUserInfo();
        int errorCode = JsonProtocol.parseVipInfo(jsonObject, userInfo.vip);
        if (errorCode == 0) {
            userInfoModel.setUserInfo(userInfo);
            // After storing, a vip type of 0 is changed to 1 on the same in-memory object.
            if (userInfo.vip.type == 0) {
                userInfo.vip.type = 1;
            }
        }
    }
}
