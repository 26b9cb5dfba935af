/*
 * Per-row cache of the left and right cell views. The grid adapter looks them up once and stores
 * the holder as the row's tag, so recycled rows skip findViewById.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class TreasureViewHolder {

    View leftRoot;
    View rightRoot;

    SimpleDraweeView leftImage;
    SimpleDraweeView rightImage;

    TextView leftName;
    TextView rightName;

    View leftButton;
    View rightButton;

    ProgressBar leftProgress;
    ProgressBar rightProgress;

    TextView leftTotal;
    TextView rightTotal;

    TextView leftRemain;
    TextView rightRemain;

}
