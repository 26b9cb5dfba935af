package com.mivinex.lvban.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivinex.lvban.RegisterEventReporter;

/**
 * 按 Home 键离开界面时上报该界面的退出事件（3 一见钟情，5 聊天，7 充值钻石，8 购买会员）
 */
public class HomekeyReceiver extends BroadcastReceiver {

	private final int page;

	public HomekeyReceiver(int page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				|| !"homekey".equals(intent.getStringExtra("reason"))) {
			return;
		}
		switch (page) {
		case 3:
			RegisterEventReporter.reportRegYjzqTc(context);
			break;
		case 5:
			RegisterEventReporter.reportRegLtTc(context);
			break;
		case 7:
			RegisterEventReporter.reportRegCzzsTc(context);
			break;
		case 8:
			RegisterEventReporter.reportRegGmhyTc(context);
			break;
		default:
			break;
		}
	}
}
