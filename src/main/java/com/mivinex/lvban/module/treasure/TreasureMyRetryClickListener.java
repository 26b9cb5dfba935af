/*
 * Dialog button handler that reopens the screen's buy dialog for the item whose id and counts the
 * buy reply has just updated.
 */
package com.mivinex.lvban.module.treasure;

import android.content.DialogInterface;

class TreasureMyRetryClickListener implements DialogInterface.OnClickListener {
    final TreasureMyBuyResponseListener holder;
    TreasureMyRetryClickListener(TreasureMyBuyResponseListener holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        holder.activity.buyDialog.showItem(holder.item);
    }
}
