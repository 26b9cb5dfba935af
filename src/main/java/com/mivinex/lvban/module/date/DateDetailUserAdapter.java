/*
 * Grid adapter over DateDetailActivity.members, the list that the detail and more-users listeners
 * fill. Each cell shows one member's avatar, and each item ID equals its position.
 */
package com.mivinex.lvban.module.date;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.userinfo.UserInfo;

/**
 * 约会详情用户适配器
 */
class DateDetailUserAdapter extends BaseAdapter {
	final DateDetailActivity activity;

	DateDetailUserAdapter(DateDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null only when members itself is null; the framework asks only for positions below
	 * getCount.
	 */
	public UserInfo getUserAt(int position) {
		return activity.members != null ? activity.members
				.get(position) : null;
	}

	@Override
	public int getCount() {
		return activity.members != null ? activity.members.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return getUserAt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		DateDetailUserViewHolder holder;
		// Inflates a new cell and keeps its icon view in a holder on the view tag, so recycled
		// cells skip findViewById.
		if (view == null) {
			view = activity.inflater.inflate(R.layout.date_ditail_item,
					arg2, false);
			holder = new DateDetailUserViewHolder(activity);
			holder.icon = (SimpleDraweeView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			holder = (DateDetailUserViewHolder) view.getTag();
		}
		UserInfo info = getUserAt(position);
		if (info != null) {
			// Appends the small-image suffix to the member object's own photo field, so a later
			// bind of the same object finds it present and does not add it twice; e.g. x becomes
			// x_s.jpg.
			if(!info.photo.endsWith("_s.jpg")){
				info.photo = info.photo + "_s.jpg";
			}
			ImageLoader.loadUrlWithPlaceholder(activity, info.photo, info.gender, holder.icon);
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		return view;
	}
}
