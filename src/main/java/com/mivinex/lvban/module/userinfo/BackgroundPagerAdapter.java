/*
 * Pages through the full-size images in UserBgListActivity.PRIMARY_BG_IDS for UserBgActivity, with
 * one ImageView per page. Each ImageView also serves as its own page key.
 */
package com.mivinex.lvban.module.userinfo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivinex.lvban.R;

class BackgroundPagerAdapter extends PagerAdapter {
	
	final UserBgActivity activity;
	
	BackgroundPagerAdapter(UserBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return UserBgListActivity.PRIMARY_BG_IDS.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView)activity.inflater.inflate(R.layout.item_picture, null);
		imageView.setImageResource(UserBgListActivity.PRIMARY_BG_IDS[position]);
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the ImageView itself as the
		// key, and destroyItem removes that same view.
		return view == object;
	}

}
