/*
 * Encodes the chosen option as an id offset by gender, stores it in the edited user info, then
 * flags the change and rebinds.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectListener;

class PartsSelectListener implements ItemSelectListener {
    final UserInfoEditActivity activity;

    PartsSelectListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int pos, String value) {
        // Gender 1 gives 100+pos and any other gender gives 200+pos. For example, pos 3 yields 103
        // or 203.
        int id = 100;
        try {
            if (activity.userInfo.gender == 1) {
                id += pos;
            } else {
                id += 100 + pos;
            }
            activity.userInfo.parts = id;
            activity.dataUpdated = true;
            activity.presenter.bindUserInfo(activity.userInfo);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
