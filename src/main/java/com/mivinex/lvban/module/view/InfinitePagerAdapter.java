/*
 * Shows the pager's views as an almost endless sequence: it reports Integer.MAX_VALUE pages and
 * maps each position back to a real view with modulo. destroyItem removes nothing, so a view that
 * already has a parent throws on addView, and that exception is caught silently.
 */
package com.mivinex.lvban.module.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class InfinitePagerAdapter extends PagerAdapter {
	InfinitePagerAdapter(LoopViewPager pager) {
		this.pager = pager;
	}

	final LoopViewPager pager;

	@Override
	public void destroyItem(ViewGroup p1, int p2, Object p3) {
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup p1, int p2) {
		try {
			p2 %= pager.views.size();
			p1.addView(pager.views.get(p2), 0);
		} catch (Exception e) {
		}
		return pager.views.get(p2);
	}

	@Override
	public boolean isViewFromObject(View p1, Object p2) {
		return p1 == p2;
	}
}
