package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 转圈加提示文字的加载框
 */
public class CustomProgress extends Dialog {

	private CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress create(Context context, CharSequence message, boolean cancelable,
			boolean canceledOnTouchOutside) {
		CustomProgress progress = new CustomProgress(context);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setContentView(R.layout.progress_custom);
		((TextView) progress.findViewById(R.id.progress_custom_message)).setText(message);
		progress.setCancelable(cancelable);
		progress.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return progress;
	}
}
