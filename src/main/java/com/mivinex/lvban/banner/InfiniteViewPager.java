/*
 * ViewPager that, with a LoopPagerAdapter, sits at an offset of the real count times 100000, so it
 * can be swiped far in either direction. Positions are folded back to banner indices by
 * subtracting the offset and taking the remainder. With any other adapter, the offset is zero and
 * positions pass through. It also asks its parent not to intercept its touches.
 */
package com.mivinex.lvban.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InfiniteViewPager extends ViewPager {

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int getRealCount() {
		// Real banner count for a looping adapter, otherwise the adapter's own count; an adapter
		// must already be set.
		return getAdapter() instanceof LoopPagerAdapter ? ((LoopPagerAdapter) getAdapter()).getRealCount() : getAdapter().getCount();
	}

	public int getRealPosition(int position) {
		int offsetAmount = getOffsetAmount();
		position = position - offsetAmount;
		// Pages below the offset give negative results, for example -2 for page 299998 with 3
		// banners; BannerPageListener adds the count to fix these.
		position = position % getRealCount();
		return position;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Requested on every event, so a scrolling parent never takes the pager's swipes.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public int getCurrentItem() {
		// Returns the banner index, not the raw page.
		return this.getRealPosition(super.getCurrentItem());
	}

	public int getOffsetAmount() {
		if (getAdapter() instanceof LoopPagerAdapter)
			return ((LoopPagerAdapter) getAdapter()).getRealCount() * 100000;
		return 0;
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Each new adapter resets the pager to item 0, which is the offset page.
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item) {
		// Takes the item modulo the adapter's count, then adds the offset. For example, with a
		// plain one-page adapter, any item maps to page 0. The adapter must be set and non-empty,
		// or the modulo fails.
		item = getOffsetAmount() + (item % getAdapter().getCount());
		
		super.setCurrentItem(item);
	}
	
}
