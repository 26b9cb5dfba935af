package com.mivinex.lvban.module.userinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.module.chat.BlockContact;

/**
 * 取消拉黑的结果：10 服务器应答（arg1为结果码），11 请求失败。
 */
class BlackListHandler extends Handler {
	final BlackListActivity activity;

	BlackListHandler(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.GONE);
		if (msg.what == 10 && msg.arg1 == 0 && msg.obj != null) {
			activity.removeBlockedContact((BlockContact) msg.obj);
			activity.reloadCursor();
			AppUtil.showToast(activity.getApplicationContext(), "已取消拉黑");
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "取消拉黑失败");
		}
	}
}
