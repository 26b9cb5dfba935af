package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lvban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿 iOS 的底部弹出选项列表
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final Context context;
	Dialog dialog;
	private TextView titleView;
	private LinearLayout contentLayout;
	private final List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		titleView = (TextView) view.findViewById(R.id.actionsheet_title);
		contentLayout = (LinearLayout) view.findViewById(R.id.actionsheet_content);
		view.findViewById(R.id.actionsheet_cancel).setOnClickListener(new ActionSheetDismissListener(this));
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, ItemSelectedCallback listener) {
		sheetItems.add(new SheetItem(this, text, color, listener));
		return this;
	}

	public void show() {
		contentLayout.removeAllViews();
		for (int i = 0; i < sheetItems.size(); i++) {
			SheetItem item = sheetItems.get(i);
			TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_list_dialog_item,
					contentLayout, false);
			textView.setText(item.text);
			textView.setTextColor(Color.parseColor(item.color.getName()));
			textView.setOnClickListener(new SheetItemClickListener(this, item.listener, i + 1));
			contentLayout.addView(textView);
		}
		dialog.show();
	}
}
