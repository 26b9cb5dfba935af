package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 应用统一样式的提示对话框：标题、消息和按钮（按添加的顺序排列）
 */
public class LbDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private LinearLayout buttonLayout;

	public LbDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog);
		titleView = (TextView) findViewById(R.id.lb_dialog_title);
		messageView = (TextView) findViewById(R.id.lb_dialog_message);
		buttonLayout = (LinearLayout) findViewById(R.id.lb_dialog_buttons);
	}

	public LbDialog(Context context, boolean cancelable) {
		this(context);
		setCancelable(cancelable);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public LbDialog setTitleColor(int color) {
		titleView.setTextColor(color);
		return this;
	}

	public LbDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public LbDialog setMessageColor(int color) {
		messageView.setTextColor(color);
		return this;
	}

	public LbDialog setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
		return this;
	}

	public LbDialog setMessageLineSpacing(float extra) {
		messageView.setLineSpacing(extra, 1.0f);
		return this;
	}

	public LbDialog setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
		return setDismissButton(which, text, listener, true);
	}

	/**
	 * 设置按钮（which 为 DialogInterface.BUTTON_*，同一个 which 只保留一个按钮）；dismiss 为 true 时点击后关闭对话框
	 */
	public LbDialog setDismissButton(int which, CharSequence text, DialogInterface.OnClickListener listener,
			boolean dismiss) {
		TextView button = (TextView) buttonLayout.findViewWithTag(which);
		if (button == null) {
			button = (TextView) getLayoutInflater().inflate(R.layout.layout_dialog_button, buttonLayout, false);
			button.setTag(which);
			buttonLayout.addView(button);
		}
		button.setText(text);
		button.setOnClickListener(new ButtonClickListener(which, listener, dismiss));
		return this;
	}

	private class ButtonClickListener implements View.OnClickListener {
		private final int which;
		private final DialogInterface.OnClickListener listener;
		private final boolean dismiss;

		ButtonClickListener(int which, DialogInterface.OnClickListener listener, boolean dismiss) {
			this.which = which;
			this.listener = listener;
			this.dismiss = dismiss;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onClick(LbDialog.this, which);
			}
			if (dismiss) {
				dismiss();
			}
		}
	}
}
