/*
 * A ScrollView that reports every scroll-position change to at most one listener, set through
 * setScrollViewListener; with no listener set, changes are simply not reported.
 */
package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{

	private ScrollViewListener scrollListener = null;

	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomScrollView(Context context)
	{
		super(context);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		// The base call runs first, so the view's own scroll handling is done before the listener
		// receives the new and old offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null)
		{
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener)
	{
		this.scrollListener = scrollViewListener;
	}

}
