/*
 * Caches the child views of one treasure_item_simple row for TreasureSimpleAdapter, split between
 * the result and countdown layouts.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class TreasureSimpleViewHolder {
    SimpleDraweeView image;
    TextView title;
    TextView number;

    //默认状态
    View normalPanel;
    TextView winnerName;
    TextView description;
    TextView priceText;
    TextView expireText;

    //倒计时状态
    View countdownPanel;
    TextView countdownText;
}
