/*
 * On a long press in a DragGridView, records the pressed item as both the drag source and the
 * target, hides it and builds its floating drag image. It then precomputes a grid-space rectangle
 * for every adapter item and tells the drag callback which position was picked.
 */
package com.mivinex.lvban.common.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lvban.common.log.Logger;

/**
 * 长按项时相关数据的准备
 */
class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGridView grid;

    DragLongClickListener(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView,
                                   View view,
                                   int position,
                                   long id) {
        grid.dragFinished = false;
        grid.dragPosition = position;
        grid.targetPosition = position;
        grid.dragView = view;
        grid.dragView.setVisibility(View.INVISIBLE);
        grid.dragImage = grid.createDragImage(view);
        /**
         * 计算被按下item的坐标
         */
        int itemCountOneLine = grid.getWidth() / view.getWidth();
        // Columns are the grid width divided by the pressed item's width. E.g. 720/240 gives 3
        // columns, so position 4 sits in column 1, row 1, at x 240.
        int x = (position % itemCountOneLine) * view.getWidth();
        int y = (position / itemCountOneLine) * view.getHeight();

        //计算偏移量
        grid.offsetX = grid.downX - x;
        // downX/downY minus the item's origin give the touch point's offset inside the pressed
        // item.
        grid.offsetY = grid.downY - y;

        /**
         * 获取view中的每个item的位置
         */
        int itemCount = grid.getAdapter().getCount();
        Logger.debug("DragGridView", "onitemlongclick count:" + itemCount);
        // The rectangles treat the grid as row-major cells, each the size of the pressed view,
        // with no spacing between them.
        grid.itemRects = new Rect[itemCount];
        for (int i = 0; i < itemCount; i++) {
            int tx = (i % itemCountOneLine) * view.getWidth();
            int ty = (i / itemCountOneLine) * view.getHeight();
            grid.itemRects[i] = new Rect(tx, ty, tx + view.getWidth(), ty + view.getHeight());
            Logger.debug("DragGridView", "onitemlongclick rect:" + i + "," + grid.itemRects[i].toString());
        }

        if (grid.callback != null) {
            grid.callback.onItemPicked(position);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
