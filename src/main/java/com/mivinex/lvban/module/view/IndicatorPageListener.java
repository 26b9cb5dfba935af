/*
 * Keeps a LoopViewPager's indicators and scroll speed in step with the user. It switches to the
 * drag duration while the user drags and back to the settle duration when the pager is idle. On
 * each page selection it highlights the matching indicator and sends message 201, with the real
 * page index in arg1, to the handler.
 */
package com.mivinex.lvban.module.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	IndicatorPageListener(LoopViewPager pager, View[] indicators, int selected,
			int normal, Handler handler) {
		this.pager = pager;
		this.indicators = indicators;
		this.selectedRes = selected;
		this.normalRes = normal;
		this.handler = handler;
	}

	final LoopViewPager pager;
	final View indicators[];
	final int selectedRes;
	final int normalRes;
	final Handler handler;

	@Override
	public void onPageScrollStateChanged(int arg0) {

		// These are the ViewPager scroll states: 0 is idle, 1 is dragging and 2 is settling; a
		// duration of zero or less leaves the current speed unchanged.
		switch (arg0) {
		case 0: {
			if (pager.settleDuration > 0)
				pager.setScrollDuration(pager.settleDuration);
			break;
		}
		case 1: {
			if (pager.dragDuration > 0)
				pager.setScrollDuration(pager.dragDuration);
			break;
		}
		case 2:

			break;
		}
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int pos) {

		// Positions are virtual and very large, so the modulo maps them back to a real view index;
		// for example, 3000002 with 3 views gives 2.
		pos %= pager.views.size();

		if (indicators != null) {
			for (int i = 0, len = indicators.length; i < len; i++) {
				indicators[i].setBackgroundResource(i == pos ? selectedRes
						: normalRes);
			}
		}

		Message msg = new Message();
		msg.what = 201;
		msg.arg1 = pos;
		handler.sendMessage(msg);
	}
}
