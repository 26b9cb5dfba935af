/*
 * A ViewPager that loops over a fixed list of views. It attaches an InfinitePagerAdapter and
 * starts far into the virtual range so the user can also swipe backwards. Its listeners drive the
 * indicators, report taps and pick scroll durations. To change the scroll duration it swaps
 * ViewPager's private scroller for a DurationScroller by reflection; the scroller is created on
 * the first setScrollDuration call and reused after that.
 */
package com.mivinex.lvban.module.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.List;

public class LoopViewPager extends ViewPager {

	private DurationScroller scroller;
	public static final String TAG = LoopViewPager.class.getName();
	List<View> views;
	int dragDuration;
	int settleDuration;
	public boolean touching;
	public boolean clicked;

	public LoopViewPager(Context context, ListView listView,
			List<View> pagerViews, final View[] indicators, final int normalBg,
			final int selectedBg, Handler handler) {
		super(context);

		this.views = pagerViews;

		this.setAdapter(new InfinitePagerAdapter(this));

		// Starting at size times one million lands on real page 0 with room to scroll left; with 3
		// views the item is 3000000, and 3000000 % 3 is 0.
		this.setCurrentItem(views.size() * 1000000);

		// indicators must have at least as many entries as there are views; the first one is
		// highlighted to match the starting page.
		for (int i = 0; i < pagerViews.size(); i++) {
			indicators[i].setBackgroundResource(i == 0 ? selectedBg : normalBg);
			indicators[i].setVisibility(View.VISIBLE);
		}

		for (int i = pagerViews.size(); i < indicators.length; i++)
			indicators[i].setVisibility(View.GONE);

		this.setOnPageChangeListener(new IndicatorPageListener(this,
				indicators, selectedBg, normalBg, handler));
		this.setOnTouchListener(new TapClickListener(this, listView, handler));
	}

	public void setDurations(int drag, int settle) {
		dragDuration = drag;
		settleDuration = settle;
		// The settle duration takes effect at once; IndicatorPageListener then switches between
		// the two durations as the scroll state changes.
		setScrollDuration(settle);
	}

	public int getCount() {
		return views.size();
	}

	public int getCurId() {
		// Maps the virtual item back to the real index; for example, 3000004 with 3 views gives 1.
		return this.getCurrentItem() % views.size();
	}

	// 通过反射替换 ViewPager 的 Scroller 以控制滚动时长
	public void setScrollDuration(int duration) {
		try {
			if (scroller == null) {

				// The swap depends on ViewPager's private field name; any failure is only printed,
				// and the default scroll speed stays in place.
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				scroller = new DurationScroller(this, getContext(),
						new LinearInterpolator());
				scroller.setDuration(duration);
				mScroller.set(this, scroller);
			} else {
				scroller.setDuration(duration);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
