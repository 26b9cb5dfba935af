/*
 * Takes a chosen birthday string, writes it into the edit screen's user info, flags the data as
 * changed and rebinds the form.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.task.ResultListener;

class BirthdayChangeListener implements ResultListener<String> {
    final UserInfoEditActivity activity;

    BirthdayChangeListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String birthday) {
        activity.userInfo.birthday = birthday;
        activity.dataUpdated = true;
        activity.presenter.bindUserInfo(activity.userInfo);
    }
}
