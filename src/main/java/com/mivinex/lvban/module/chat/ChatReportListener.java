/*
 * Dialog button handler that opens VIP purchase, records a statistics action and reports the
 * event. selfUser must be non-null here, since its id is read without a check.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.plugin.statistics.StatisticsAgent;

class ChatReportListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatReportListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VipBuyLauncher.startVipBuy(this.activity, activity.selfUser.id);
		StatisticsAgent.recordAction(this.activity, "");
		RegisterEventReporter.reportRegGmhyDzh(this.activity);
	}
}
