package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 提醒对话框：一段提示和一个按钮，点击按钮关闭并回调 SimpleCallback；右上角可关闭
 */
public class RemindDialog extends Dialog implements View.OnClickListener {

	private final TextView messageView;
	private final TextView button;
	private SimpleCallback callback;

	public RemindDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_diaog_remind);
		messageView = (TextView) findViewById(R.id.remind_dialog_message);
		button = (TextView) findViewById(R.id.remind_dialog_button);
		button.setOnClickListener(this);
		findViewById(R.id.remind_dialog_close).setOnClickListener(this);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setButton(CharSequence text, SimpleCallback callback) {
		button.setText(text);
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == button && callback != null) {
			callback.onCallback();
		}
	}
}
