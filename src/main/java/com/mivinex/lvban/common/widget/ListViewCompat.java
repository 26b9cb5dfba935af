package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 列表项可左滑出按钮的 ListView：把触摸事件交给按下位置的 SlideDeleteLayout
 */
public class ListViewCompat extends ListView {

	private SlideDeleteLayout focusedItem;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			focusedItem = child instanceof SlideDeleteLayout ? (SlideDeleteLayout) child : null;
		}
		if (focusedItem != null && focusedItem.handleTouch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
