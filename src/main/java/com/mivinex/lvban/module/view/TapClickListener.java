/*
 * Tracks touches on a LoopViewPager. On down, it marks the pager as touched, stores the point and
 * stops an enclosing ListView from intercepting. On up, it sends message 200 to the handler if the
 * finger moved no more than 10 pixels on each axis. It returns false so the pager still gets every
 * event for swiping.
 */
package com.mivinex.lvban.module.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class TapClickListener implements View.OnTouchListener {

	TapClickListener(LoopViewPager pager, ListView listView, Handler handler) {
		this.pager = pager;
		this.listView = listView;
		this.handler = handler;
		slop = 10f;
	}

	float lastX;
	float lastY;
	final LoopViewPager pager;
	final ListView listView;
	final Handler handler;
	final float slop;

	@Override
	public boolean onTouch(View p1, MotionEvent p2) {
		int action = p2.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			pager.touching = true;
			lastX = p2.getX();
			lastY = p2.getY();
			// ListView 中，由于 ListView 接受事件，不分发给 ViewPager
			// 所以，需要设置不允许拦截点击事件，这样可以将事件分发给 ViewPager
			if (listView != null)
				listView.requestDisallowInterceptTouchEvent(true);
		}
		if (action == MotionEvent.ACTION_UP) {
			pager.touching = false;
			// clicked is set on every up event, whether it was a tap or a swipe.
			pager.clicked = true;

			float x = p2.getX();
			float y = p2.getY();
			// For example, down at 100,100 and up at 108,95 counts as a tap; up at 115,100 counts
			// as a swipe and sends nothing.
			if ((lastX - x) > slop || (lastX - x) < -10f
					|| (lastY - y) > slop || (lastY - y) < -10f)
				;
			else {
				// 检测到ViewPager的点击事件，则发送消息
				handler.sendEmptyMessage(200);
			}
		}

		return false;
	}
}
