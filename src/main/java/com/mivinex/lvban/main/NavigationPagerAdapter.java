/*
 * Feeds a ViewPager with one full-height ImageView for each entry in
 * NavigationActivity.pageIndexes, inflating each page from navigation_view with the activity's
 * inflater and removing it when the pager discards it.
 */
package com.mivinex.lvban.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivinex.lvban.R;

class NavigationPagerAdapter extends PagerAdapter
{
	final NavigationActivity activity;

	NavigationPagerAdapter(NavigationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return NavigationActivity.pageIndexes.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the view itself as the page object, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ViewGroup.LayoutParams lp;
		ImageView view;

		/* Inflate a new layout from our resources */
		view = (ImageView) activity.inflater.inflate(R.layout.navigation_view, container, false);

		lp = view.getLayoutParams();
		// Height is forced to MATCH_PARENT after inflating without attaching, so the image fills
		// the pager vertically whatever the layout set.
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		view.setLayoutParams(lp);
		
		view.setImageResource(NavigationActivity.pageIndexes[position]);
		((ViewPager) container).addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
