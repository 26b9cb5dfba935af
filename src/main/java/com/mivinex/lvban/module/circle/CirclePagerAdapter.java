/*
 * Serves three pages of CircleListFragment, built by newInstance with 1, 4 and 3 for positions 0,
 * 1 and 2. Each fragment is created once and cached in a field, so repeated calls for a position
 * return the same instance. Positions outside 0 to 2 return null.
 */
package com.mivinex.lvban.module.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class CirclePagerAdapter extends FragmentStatePagerAdapter {

	final FragmentActivity activity;

	public CirclePagerAdapter(FragmentActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	private CircleListFragment firstFragment;
	private CircleListFragment secondFragment;
	private CircleListFragment thirdFragment;
	

	@Override
	public int getCount() {
		// Must match the three cases handled in getItem.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		switch (position) {
		case 0:
			if (firstFragment == null) {
				firstFragment = CircleListFragment
						.newInstance(1);
			}
			result = firstFragment;
			break;
		case 1:
			if (secondFragment == null) {
				secondFragment = CircleListFragment
						.newInstance(4);
			}
			result = secondFragment;
			break;
		case 2:
			if (thirdFragment == null) {
				thirdFragment = CircleListFragment
						.newInstance(3);
			}
			result = thirdFragment;
			break;
		default:
			break;
		}
		return result;
	}

}
