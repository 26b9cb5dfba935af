/*
 * Adapter that backs the profile photo grid with a list of PhotoItem entries. setData swaps in the
 * list and the image load size, asks the owning header to recompute its photo size, then refreshes
 * the grid. getView reads the header's photoItemSize for each new cell, then loads either a
 * drawable or a URL and sets or clears the highlight overlay.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.ArrayList;

class PhotoGridAdapter extends BaseAdapter {
	
	private ArrayList<PhotoItem> items;
	private int imageSize;
	private int columns;
	
	final UserProfileHeader fragment;
	
	PhotoGridAdapter(UserProfileHeader fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * computePhotoSize runs before notifyDataSetChanged, so whatever it computes is in place
	 * before the grid asks for views again; getView reads fragment.photoItemSize only when it
	 * inflates a new cell.
	 */
	public void setData(GridView view, ArrayList<PhotoItem> items, int imageWidth, int columns) {
		this.items = items;
		this.imageSize = imageWidth;
		this.columns = columns;
		fragment.computePhotoSize();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid never calls getView while items is null.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleDraweeView imageView;
		// The SimpleDraweeView is kept as the tag and reused, so its square size is set only when
		// the cell is first inflated; recycled cells keep the size they were created with.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.rootView.getContext()).inflate(R.layout.item_image_album, null);
			imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
			ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
			if (imageViewLayoutParams == null) {
				imageViewLayoutParams = new ViewGroup.LayoutParams(fragment.photoItemSize, fragment.photoItemSize);
			} else {
				imageViewLayoutParams.width = fragment.photoItemSize;
				imageViewLayoutParams.height = fragment.photoItemSize;
			}
			imageView.setLayoutParams(imageViewLayoutParams);
			convertView.setTag(imageView);
		} else {
			imageView = (SimpleDraweeView) convertView.getTag();
		}
		PhotoItem item = items.get(position);
		// the placeholder entry shows the "add photo" image instead of a URL
		if (item.url.equals("invitation_add_photo")) {
			ImageLoader.loadResource(R.drawable.user_info_add_img, imageView);
		} else {
			ImageLoader.loadUrlWithSize(item.url, imageSize, imageView);
		}
		// The overlay is cleared explicitly because a recycled cell may still carry the overlay
		// from an earlier highlighted item.
		if (item.highlighted) {
			imageView.getHierarchy().setControllerOverlay(imageView.getResources().getDrawable(R.drawable.highlighted_album_image));
		} else {
			imageView.getHierarchy().setControllerOverlay(null);
		}
		return convertView;
	}

}
