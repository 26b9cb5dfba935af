/*
 * Dialog button handler that calls VipBuyLauncher.startVipBuy with the current user's id, then
 * records the reg_gmhy_jhzp action and reports the matching register event. It reads
 * currentUser.id directly, so a user must be set.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.plugin.statistics.StatisticsAgent;

class RegisterDialogClickListener implements DialogInterface.OnClickListener {
	final CircleDetailActivity activity;

	RegisterDialogClickListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VipBuyLauncher.startVipBuy(activity, activity.currentUser.id);
		StatisticsAgent.recordAction(activity, "reg_gmhy_jhzp");
		RegisterEventReporter.reportRegGmhyJhzp(activity);
	}
}
