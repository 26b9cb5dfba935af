/*
 * Stores the picked attitude index in the edit screen's user info, marks the data as changed and
 * rebinds the form. Any exception is only printed.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectListener;

class AttitudeSelectListener implements ItemSelectListener {
    final UserInfoEditActivity activity;

    AttitudeSelectListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int pos, String value) {
        try {
            activity.userInfo.attitude = pos ;
            activity.dataUpdated = true;
            activity.presenter.bindUserInfo(activity.userInfo);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
