package com.mivinex.lvban.banner;

import android.view.View;

import com.mivinex.lvban.R;
import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * Click handler shared by all banner pages; it relies on the banner_item and viewpager_position
 * tags set in BannerAdapter.instantiateItem.
 */
class BannerClickListener implements View.OnClickListener
{
	final BannerAdapter adapter;
	
	BannerClickListener(BannerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		BannerItem bannerItem = (BannerItem) v.getTag(R.id.banner_item);
		int position = (Integer) v.getTag(R.id.viewpager_position);
		adapter.loader.onBannerClick(2, bannerItem, position);
		
		// Only items of type 6 send this extra event, keyed by the item id.
		if (bannerItem.type == 6)
		{
			com.umeng.a.a_2.a(adapter.context, "reg_fx_click_banner" + bannerItem.id);
		}
		
		StatisticsAgent.recordAction(adapter.context, "banner_click");
	}
}
