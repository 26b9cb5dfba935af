/*
 * On click, creates the activity's gift dialog on first use, not closable by touching outside and
 * reporting to the activity, then shows it.
 */
package com.mivinex.lvban.module.gift;

import android.view.View;

class GiftDialogOpenListener implements View.OnClickListener {
    final GiftListActivity activity;

    GiftDialogOpenListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(this.activity.giftDialog == null) {
            this.activity.giftDialog = new GiftDialog(this.activity);
            this.activity.giftDialog.setCanceledOnTouchOutside(false);
            this.activity.giftDialog.setListener(this.activity);
        }
        // Runs on every click, so a reused dialog shows the current pendingGift.
        this.activity.giftDialog.setGift(this.activity.pendingGift);
        this.activity.giftDialog.show();
    }
}
