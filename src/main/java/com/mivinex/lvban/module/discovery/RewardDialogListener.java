/*
 * Dialog button handler that opens the VIP purchase screen for the current user and then cancels
 * the dialog; it reaches the activity through the claim response's row listener.
 */
package com.mivinex.lvban.module.discovery;

import android.content.DialogInterface;

import com.mivinex.lvban.VipBuyLauncher;

class RewardDialogListener implements DialogInterface.OnClickListener {

    final RewardResponseListener parent;

    RewardDialogListener(RewardResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VipBuyLauncher.startVipBuy(parent.holder.adapter.activity,
                parent.holder.adapter.activity.currentUser.id);
        dialog.cancel();
    }
}
