/*
 * Dialog button handler that closes the activity held by a buy-response listener once the user
 * presses the button.
 */
package com.mivinex.lvban.module.treasure;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final TreasureBuyResponseListener listener;

    FinishActivityClickListener(TreasureBuyResponseListener holder) {
        this.listener = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.finish();
    }

}
