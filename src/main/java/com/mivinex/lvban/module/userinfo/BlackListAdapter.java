package com.mivinex.lvban.module.userinfo;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.mivinex.lvban.common.widget.SlideDeleteLayout;

/**
 * 黑名单列表，每行侧滑出“取消拉黑”按钮（按钮的tag是行号）。
 */
class BlackListAdapter extends SimpleCursorAdapter {
	final BlackListActivity activity;
	private final int layout;

	BlackListAdapter(BlackListActivity activity, Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		SlideDeleteLayout slideLayout = new SlideDeleteLayout(context);
		slideLayout.setContentView(activity.getLayoutInflater().inflate(layout, null));
		slideLayout.setButton(4);
		slideLayout.setDelText("取消拉黑");
		slideLayout.setOnSlideListener(activity);
		slideLayout.setOnSlideBtnClickListener(activity);
		return slideLayout;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		((SlideDeleteLayout) view).deleteButton.setTag(cursor.getPosition());
	}
}
