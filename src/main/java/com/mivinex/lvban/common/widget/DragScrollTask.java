/*
 * Timer task that logs the grid's current target position, then tells the grid to move the dragged
 * item there.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.common.log.Logger;

import java.util.TimerTask;

/**
 * 拖拽滑动任务
 */
class DragScrollTask extends TimerTask {
    final DragGridView grid;

    DragScrollTask(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        Logger.info("DragGridView", "move to position " + grid.targetPosition);
        grid.moveToTarget();
    }
}
