package com.mivinex.plugin.statistics;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateHandler extends Handler {
	final UpdateManager dialog;

	UpdateHandler(UpdateManager dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (dialog.progressBar != null) {
				dialog.progressBar.setProgress(dialog.progress);
				dialog.progressText.setText("正在下载更新，请稍后..."
						+ dialog.progress + "%");
			}
			break;
		case 2:
			dialog.installApk();
			break;
		case 3:
			Toast.makeText(dialog.context, "下载失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
