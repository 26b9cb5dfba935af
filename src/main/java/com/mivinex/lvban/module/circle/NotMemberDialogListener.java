/*
 * Handles the purchase button of the non-member dialog: it starts the VIP purchase for the current
 * user and records the matching statistics events.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.plugin.statistics.StatisticsAgent;

class NotMemberDialogListener implements DialogInterface.OnClickListener {
    final CircleListFragment circleFragment;

    NotMemberDialogListener(CircleListFragment fragment) {
        this.circleFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // currentUser is non-null here because the dialog is only shown from the onImageClick
        // branch that requires it.
        VipBuyLauncher.startVipBuy(this.circleFragment.getActivity(), this.circleFragment.currentUser.id);
        StatisticsAgent.recordAction(this.circleFragment.getActivity(), "reg_gmhy_jhzp");
        RegisterEventReporter.reportRegGmhyJhzp(this.circleFragment.getActivity());
    }
}
