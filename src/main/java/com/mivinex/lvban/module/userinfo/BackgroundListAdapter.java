/*
 * Lists the background thumbnails in UserBgListActivity.SECONDARY_BG_IDS, one row per array entry.
 * It marks the row whose position equals the activity's selectedIndex, and it recycles rows
 * through a BackgroundItemHolder stored as each view's tag.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivinex.lvban.R;

class BackgroundListAdapter extends BaseAdapter {

	final UserBgListActivity activity;

	BackgroundListAdapter(UserBgListActivity activity) {
		this.activity = activity;
	}

	/**
	 * index must be within the array; the adapter only asks for positions below getCount.
	 */
	public Integer getBgId(int index) {
		return UserBgListActivity.SECONDARY_BG_IDS[index];
	}

	@Override
	public int getCount() {
		return UserBgListActivity.SECONDARY_BG_IDS.length;
	}

	@Override
	public Object getItem(int position) {
		return getBgId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BackgroundItemHolder holder = null;
		// A new row is inflated and its views are looked up once. Recycled rows take the holder
		// from their tag, so every newly inflated row must get its tag set.
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.item_background_list, parent, false);
			holder = new BackgroundItemHolder(activity);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.bg_item_image_view);
			holder.selectedMark = (ImageView) convertView
					.findViewById(R.id.bg_item_selected_mark);
			convertView.setTag(holder);
		} else {
			holder = (BackgroundItemHolder) convertView.getTag();
		}

		// Visibility is set on both branches because a recycled row may still show the mark from
		// its previous position.
		if (activity.selectedIndex == position) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMark.setVisibility(View.GONE);
		}

		Integer resId = getBgId(position);
		// Non-positive ids skip setImageResource, so the icon keeps whatever image the view showed
		// before.
		if (resId > 0) {
			holder.icon.setImageResource(resId);
		}
		return convertView;
	}

}
