/*
 * Puts the selected find-tag index into the edited user info, marks the data as changed and
 * rebinds the form. Any exception is printed and ignored.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectListener;

class FindTagSelectListener implements ItemSelectListener {
    final UserInfoEditActivity activity;

    FindTagSelectListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int pos, String value) {
        try {
            activity.userInfo.findTag = pos;
            activity.dataUpdated = true;
            activity.presenter.bindUserInfo(activity.userInfo);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
