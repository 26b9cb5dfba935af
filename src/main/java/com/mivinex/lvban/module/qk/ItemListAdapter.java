package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 电台各列表的共同部分：数据和数量
 */
abstract class ItemListAdapter<T> extends BaseAdapter {

	final Context context;
	List<? extends T> items;

	ItemListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<? extends T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 复用的行视图，没有时按布局新建 */
	View itemView(View convertView, ViewGroup parent, int layoutId) {
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
	}
}
