package com.mivinex.lvban.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.List;

/**
 * Pages for the banner pager: one inflated view per item, sharing a single click listener that
 * reads the item and position back from view tags.
 */
class BannerAdapter extends PagerAdapter
{
	BannerManager loader;
	Context context;
	private List<BannerItem> items;
	private View.OnClickListener clickListener = new BannerClickListener(this);
	final BannerView bannerView;
	
	public BannerAdapter(BannerView bannerView, Context context, List items)
	{
		this.bannerView = bannerView;
		loader = new BannerManager(context);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the root view itself as the page key, so identity is the match.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View root = LayoutInflater.from(context).inflate(R.layout.viewpager_item_main_banner, container, false);
		SimpleDraweeView imgView = (SimpleDraweeView) root.findViewById(R.id.viewpager_item);
		
		// A null list yields a bare page with no image, tags or click handling.
		if (items != null)
		{
			BannerItem item = items.get(position);
			ImageLoader.loadUrl(context, item.imageUrl, imgView);
			imgView.setOnClickListener(clickListener);
			// BannerClickListener reads both tags and unboxes the position, so they must be set
			// whenever the listener is.
			imgView.setTag(R.id.banner_item, item);
			imgView.setTag(R.id.viewpager_position, position);
		}

		container.addView(root, 0);
		return root;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
