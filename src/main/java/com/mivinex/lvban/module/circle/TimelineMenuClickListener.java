/*
 * Menu dialog handler whose target depends on the menuType fixed at construction. Type 1 opens
 * UserInfoEditActivity, type 2 opens StarActivity, and any other type does nothing. The clicked
 * item index is not used.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

class TimelineMenuClickListener implements DialogInterface.OnClickListener {

    TimelineActivity activity;
    int menuType = 0;

    TimelineMenuClickListener(TimelineActivity activity, int menuType) {
        this.activity = activity;
        this.menuType = menuType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (menuType == 1) {
            final Intent intent = new Intent(activity.activity, UserInfoEditActivity.class);
            activity.startActivity(intent);
        } else if (menuType == 2) {
            Intent intent = new Intent(activity.activity, StarActivity.class);
            activity.startActivity(intent);
        }
    }
}
