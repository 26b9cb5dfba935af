package com.mivinex.lvban.module.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 排行榜一行的视图：三人一行，或角逐榜的一人一行
 */
class ItemHolder {

    final TopListFragment fragment;

    SimpleDraweeView avatar1, avatar2, avatar3;
    TextView nick1, nick2, nick3;
    TextView info1, info2, info3;
    TextView score1, score2, score3;
    ImageView badge1, badge2, badge3;
    ImageView goldIcon1, goldIcon2, goldIcon3;

    SimpleDraweeView memberAvatar;
    SimpleDraweeView guardAvatar;
    View rankPanel;
    View goldIcon;
    TextView rankText;
    TextView nickname;
    TextView priceText;
    TextView guardButton;

    ItemHolder(TopListFragment fragment) {
        this.fragment = fragment;
    }
}
