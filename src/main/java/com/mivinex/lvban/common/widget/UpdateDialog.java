package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.plugin.statistics.model.ServerInfo;

/**
 * 新版本提示：按钮 btn_confirm（立即更新）与 btn_cancel（稍后提醒，强制更新时为退出）交给 listener
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context, ServerInfo updateInfo, View.OnClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_update);
		((TextView) findViewById(R.id.update_version)).setText("升级版本: " + updateInfo.key);
		((TextView) findViewById(R.id.update_description)).setText(updateInfo.description);
		TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
		cancelButton.setText(updateInfo.enabled ? "退出" : "稍后提醒");
		cancelButton.setOnClickListener(listener);
		findViewById(R.id.btn_confirm).setOnClickListener(listener);
	}
}
