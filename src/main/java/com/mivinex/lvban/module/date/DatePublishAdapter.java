/*
 * Grid adapter for choosing a date theme in DatePublishActivity. It reads from the theme list
 * given at construction and highlights the one cell whose position equals selectedPosition.
 */
package com.mivinex.lvban.module.date;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.List;

/**
 * 主题选择适配器
 */
class DatePublishAdapter extends BaseAdapter {
	final DatePublishActivity activity;
	private List<DateTheme> items;
	/**
	 * Minus one means no cell is highlighted.
	 */
	private int selectedPosition = -1;

	public DatePublishAdapter(DatePublishActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Only stores the index, so notifyDataSetChanged is needed before the highlight moves on
	 * screen.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Returns null for a null list or for any position outside it.
	 */
	public DateTheme getItemAt(int position) {
		return items != null && position >= 0 && position < items.size() ? items
				.get(position) : null;
	}

	@Override
	public int getCount() {
		// Always nine cells, whatever the list size. Cells with no theme skip the icon and title
		// binding but still get a background.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DatePublishViewHolder holder;
		if (view == null) {
			view = activity.inflater.inflate(R.layout.date_gird_item, parent,
					false);
			holder = new DatePublishViewHolder(this);
			holder.icon = (SimpleDraweeView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (DatePublishViewHolder) view.getTag();
		}
		DateTheme info = getItemAt(position);
		if (info != null) {
			ImageLoader.loadUrl(activity, info.icon, holder.icon);
			holder.title.setText(info.title);
		}
		if (position == selectedPosition) {
			view.setBackgroundResource(R.drawable.date_main_item_selected_bg);
		} else {
			view.setBackgroundResource(R.drawable.shape_date_main_item_bg);
		}
		return view;
	}
}
