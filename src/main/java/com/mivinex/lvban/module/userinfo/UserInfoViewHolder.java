/*
 * Holds the child views of one user row so UserInfoAdapter can rebind a recycled row without
 * looking the views up again.
 */
package com.mivinex.lvban.module.userinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class UserInfoViewHolder {
    final UserInfoAdapter adapter;

    UserInfoViewHolder(UserInfoAdapter adapter) {
        this.adapter = adapter;
    }

    SimpleDraweeView photoView;
    TextView nicknameView;
    TextView birthdayView;
    TextView updateTimeView;
    ImageView vipIcon;
}
