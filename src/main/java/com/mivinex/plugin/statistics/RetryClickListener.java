package com.mivinex.plugin.statistics;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final UpdateManager dialog;

	RetryClickListener(UpdateManager dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
		dialog.cancelled = true;
		dialog.handler.sendEmptyMessage(4);
	}
}
