/*
 * A Scroller that ignores any duration it is asked for and always animates over its own settable
 * duration, 300 ms by default; LoopViewPager puts it into ViewPager by reflection so that page
 * changes use that time.
 */
package com.mivinex.lvban.module.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class DurationScroller extends Scroller {
	final LoopViewPager pager;
	private int duration = 300;

	public void setDuration(int time) {
		duration = time;
	}

	public DurationScroller(LoopViewPager pager, Context context,
			Interpolator interpolator) {
		super(context, interpolator);

		this.pager = pager;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	// 忽略传入的时长，始终使用设定的时长
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
