package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 应用统一样式的列表对话框：点击一项后回调 listener.onClick(dialog, 位置) 并关闭
 */
public class LbListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView listView;
	private DialogInterface.OnClickListener listener;

	public LbListDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list_dialog);
		titleView = (TextView) findViewById(R.id.lb_list_dialog_title);
		listView = (ListView) findViewById(R.id.lb_list_dialog_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		this.listener = listener;
		listView.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.layout_list_dialog_item, items));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.onClick(this, position);
		}
	}
}
