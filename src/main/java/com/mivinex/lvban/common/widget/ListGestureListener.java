/*
 * Turns GestureDetector callbacks into HorizontalListView behaviour. Down and fling go to the
 * list's own handlers, and scrolls add to scrollOffset and request a layout. Taps and long presses
 * are matched to a visible child and reported to the item listeners with an adapter position,
 * where child index i maps to position leftIndex + 1 + i.
 */
package com.mivinex.lvban.common.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听
 */
class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    ListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Compares raw screen coordinates against the child's on-screen bounds, so the list's own
     * position in the window does not matter.
     */
    private boolean isTouchInside(MotionEvent event, View view) {
        Rect viewRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = view.getWidth() + left;
        int top = location[1];
        int bottom = view.getHeight() + top;
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int)event.getRawX(), (int)event.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return listView.handleDown(event);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // The fling arguments from GestureDetector are passed through unchanged.
        return listView.handleFling(event1, event2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        int headerChildCount = listView.getChildCount();
        for (int i = 0; i < headerChildCount; i++){
            View child = listView.getChildAt(i);
            if (isTouchInside(event, child)){
                if (listView.onItemLongClickListener != null) {
                    // Only the first child containing the touch is reported. E.g. with leftIndex
                    // 4, a hit on child 0 reports position 5 together with that adapter item's id.
                    listView.onItemLongClickListener.onItemLongClick(listView,
                            child,
                            listView.leftIndex + 1 + i,
                            listView.adapter.getItemId((listView.leftIndex + 1) + i));
                }
                return;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        synchronized (listView) {
            // GestureDetector gives distanceX as the previous x minus the current x, so dragging
            // left increases scrollOffset. The lock is the same monitor ListDataObserver takes for
            // dataChanged.
            listView.scrollOffset += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        //需要自行判断被点的项
        int headerChildCount = listView.getChildCount();

        for (int i = 0; i < headerChildCount; i++){
            View child = listView.getChildAt(i);
            if (isTouchInside(event, child)){
                // The click listener is told first, then the selected listener, both with the same
                // position and id.
                if (listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(
                            listView.leftIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(
                            listView.leftIndex + 1 + i));
                }
                return true;
            }
        }
        // The tap counts as handled even when it hits no child.
        return true;
    }
}
