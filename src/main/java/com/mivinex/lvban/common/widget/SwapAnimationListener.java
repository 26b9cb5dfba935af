/*
 * Commits a DragGridView swap once its animation ends. The two data entries are exchanged, the
 * adapter is refreshed and the DragCallback is told. The hidden slot then moves to the animated
 * view, so the drag continues from the target.
 */
package com.mivinex.lvban.common.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import com.mivinex.lvban.common.log.Logger;

import java.util.Collections;

/**
 * 切换动画的监听对象
 */
class SwapAnimationListener implements Animation.AnimationListener {
    final DragGridView grid;
    final View view;

    SwapAnimationListener(DragGridView grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.info("DragGridView", "changeItem onAnimationEnd");
        // anim finished
        view.clearAnimation();
        // E.g. with dragPosition 2 and targetPosition 5, entries 2 and 5 swap, onItemSwapped(2, 5)
        // is sent, and then dragPosition becomes 5. The adapter must be a BaseAdapter.
        Collections.swap(grid.dataList, grid.dragPosition, grid.targetPosition);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        if (grid.callback != null) {
            grid.callback.onItemSwapped(grid.dragPosition, grid.targetPosition);
        }
        if (grid.dragView != null) {
            grid.dragView.setVisibility(View.VISIBLE);	//上个交换位置设置显示
            view.setVisibility(View.INVISIBLE);	//当前view隐藏
            grid.dragView = view;
            grid.dragPosition = grid.targetPosition;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no implementation
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no implementation
    }
}
