/*
 * Opens VipCenterActivity with the current user's id, nickname, gender and photo from
 * UserInfoModel, plus is_back set to true.
 */
package com.mivinex.lvban.module.iapppay;

import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.vip.VipCenterActivity;

class VipCenterClickListener implements View.OnClickListener {

    final IapppayActivity activity;

    VipCenterClickListener(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfoModel userInfoModel = UserInfoModel.getInstance(activity);
        // The fields are read at click time, so the extras reflect the user info stored at that
        // moment. A null current user would throw when its fields are read.
        UserInfo userInfo = userInfoModel.getCurrentUserInfo();
        Intent intent = new Intent(activity, VipCenterActivity.class);
        intent.putExtra("uid", userInfo.id);
        intent.putExtra("user_name", userInfo.nickname);
        intent.putExtra("gender", userInfo.gender);
        intent.putExtra("head_url", userInfo.photo);
        intent.putExtra("is_back", true);
        activity.startActivity(intent);

    }
}
