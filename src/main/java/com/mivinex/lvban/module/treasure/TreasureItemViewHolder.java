/*
 * Caches the child views of one treasure_item row so TreasureAdapter can rebind a recycled row
 * without looking them up again, grouped by result, countdown and purchase layouts.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class TreasureItemViewHolder {
    SimpleDraweeView image;
    TextView title;
    TextView number;

    //默认状态
    View normalPanel;
    TextView winnerName;
    TextView description;
    TextView priceText;
    TextView expireText;
    TextView statusText;

    //倒计时状态
    View countdownPanel;
    TextView countdownText;

    //购买状态
    View progressPanel;
    TextView remainText;
    ProgressBar progressBar;
    TextView totalText;
    TextView soldText;

    /**
     * statusPanel carries the winner's prize status; bottomPanel is shown only with the purchase
     * layout.
     */
    View statusPanel;
    View bottomPanel;
}
