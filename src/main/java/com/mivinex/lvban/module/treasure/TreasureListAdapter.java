/*
 * Turns a list of TreasureItem records into item_record rows that show a full timestamp, a compact
 * time code and a name. Tapping a row opens a contact screen through ContactClickListener. A null
 * list counts as empty.
 */
package com.mivinex.lvban.module.treasure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.module.view.BaseListAdapter;

import java.util.List;

public class TreasureListAdapter extends BaseListAdapter {
	
	private List<TreasureItem> items;
	

	public TreasureListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setItems(List<TreasureItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored in their tag, so the view lookups are skipped.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_record, parent, false);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
			holder.periodText = (TextView) convertView.findViewById(R.id.period_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		}
		
		TreasureItem item = items.get(position);
		String date = DateFormatUtil.formatFullDateTime(item.time);
		String ms = DateFormatUtil.formatMillis(item.time);
		holder.dateText.setText(date + "." + ms);
		// The compact code takes the last eight characters of the formatted date-time, drops the
		// colons and appends the millisecond text. A time ending "12:34:56" with millis "789"
		// shows "(123456789)".
		holder.periodText.setText("(" + date.substring(date.length()-8, date.length()).replace(":", "")+ms + ")");
		holder.nameText.setText(item.name);
		// A new listener on each bind ties the row to its current item, because recycled views
		// change items.
		convertView.setOnClickListener(new ContactClickListener(this, item));
		return convertView;
	}

}
