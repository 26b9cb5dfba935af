/*
 * Records the chosen emotion option's index in the edited user info, then sets the changed flag
 * and refreshes the form. Exceptions are printed only.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectListener;

class EmotionSelectListener implements ItemSelectListener {
    final UserInfoEditActivity activity;

    EmotionSelectListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int pos,String value) {
        try {
            activity.userInfo.emotion = pos;
            activity.dataUpdated = true;
            activity.presenter.bindUserInfo(activity.userInfo);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
