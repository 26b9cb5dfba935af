/*
 * List adapter for the four fixed rows of the date message box. Icons and titles come from static
 * arrays on DateMsgActivity, and unread badges come from its unreadCounts array, which
 * DateMsgCountListener fills.
 */
package com.mivinex.lvban.module.date;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 约会留言箱列表适配器
 */
class DateMsgAdapter extends BaseAdapter {
	final DateMsgActivity activity;

	DateMsgAdapter(DateMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Fixed at four rows, so the icons, titles and unreadCounts arrays need at least four
		// entries.
		return 4;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		DateMsgViewHolder holder;
		if (view == null) {
			view = activity.inflater.inflate(R.layout.listview_type_trend,
					arg2, false);
			holder = new DateMsgViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.imageview_type);
			holder.title = (TextView) view.findViewById(R.id.msg_name);
			holder.badge = (TextView) view
					.findViewById(R.id.messages_unread_dot);
			view.setTag(holder);
		} else {
			holder = (DateMsgViewHolder) view.getTag();
		}
		holder.icon.setImageResource(DateMsgActivity.icons[position]);
		holder.title.setText(DateMsgActivity.titles[position]);
		// The badge shows the count up to 99 and N above that; e.g. 7 shows 7 and 120 shows N.
		// Zero or negative hides the badge.
		if (activity.unreadCounts[position] > 0) {
			if (activity.unreadCounts[position] > 99) {
				holder.badge.setText("N");
			} else {
				holder.badge
						.setText(String.valueOf(activity.unreadCounts[position]));
			}
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		return view;
	}

}
