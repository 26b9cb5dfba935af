package com.mivinex.lvban.banner;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a pager adapter to page without end: the reported count is Integer.MAX_VALUE and every
 * position is mapped back onto the delegate's range.
 */
public class LoopPagerAdapter extends PagerAdapter
{
	private PagerAdapter delegate;

	/**
	 * Number of distinct pages, for callers that need the delegate's size rather than the virtual
	 * one.
	 */
	public int getRealCount()
	{
		return delegate.getCount();
	}

	public LoopPagerAdapter(PagerAdapter pagerAdapter)
	{
		this.delegate = pagerAdapter;
	}

	@Override
	public int getCount()
	{
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return delegate.isViewFromObject(view, object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Example: with 3 real pages, position 7 maps to page 1. The delegate must hold at least
		// one page, since a count of 0 divides by zero here.
		position %= getRealCount();
		return delegate.instantiateItem(container, position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Must map the same way as instantiateItem so the delegate removes the page it created.
		position %= getRealCount();
		delegate.destroyItem(container, position, object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container)
	{
	    delegate.finishUpdate(container);
	}
	
	@Override
	public Parcelable saveState()
	{
		return delegate.saveState();
	}
	
	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader)
	{
		delegate.restoreState(bundle, classLoader);
	}
	
	@Override
	public void startUpdate(ViewGroup container)
	{
	    delegate.startUpdate(container);
	}
}
