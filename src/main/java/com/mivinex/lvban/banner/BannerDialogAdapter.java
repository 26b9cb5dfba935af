/*
 * Pager adapter that builds one image page per banner for BannerDialog. Each page loads the file
 * BannerManager cached for the banner's URL if it exists, and otherwise the URL itself. A click on
 * a page reports the banner and its position to the dialog's manager.
 */
package com.mivinex.lvban.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.io.File;
import java.util.List;

class BannerDialogAdapter extends PagerAdapter {
	final BannerDialog dialog;
	private List<BannerItem> banners;
	private Context context;
	
	BannerDialogAdapter(BannerDialog d) {
		this.dialog = d;
	}
	
	/**
	 * The context stored here is used for inflation, so setData must run before any page is
	 * instantiated. notifyDataSetChanged makes the pager ask for the count again.
	 */
	public void setData(Context context, List<BannerItem> banners) {
		this.context = context;
		this.banners = banners;
		notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The pager shows no pages until setData has been called.
		return banners == null ? 0 : banners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View root = LayoutInflater.from(context).inflate(R.layout.banner_dialog_image_layout, null);
		BannerItem banner = banners.get(position);
		// A null entry still produces an empty page, which keeps the remaining positions aligned
		// with the list.
		if (banner != null) {
			SimpleDraweeView imageView = (SimpleDraweeView) root.findViewById(R.id.image_view);
			imageView.setOnClickListener(new BannerItemClickListener(dialog, banner, position));
			File f = dialog.manager.getImageFile(banner.imageUrl);
			if (f != null && f.exists()) {
				ImageLoader.loadFile(f, imageView);
			} else {
				// Network fallback when the cached file is missing; the 0 size argument is passed
				// to ImageLoader unchanged.
				ImageLoader.loadUrlWithSize(banner.imageUrl, 0, imageView);
			}
		}
		container.addView(root);
		return root;
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		// instantiateItem returns the page root view itself as the key, so matching compares that
		// view with the key.
		return view.equals(arg1);
	}
}
