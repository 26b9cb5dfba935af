/*
 * Handles a choice from the gift-count list by storing that count on the gift dialog and
 * refreshing the dialog's price and charm labels from the gift's unit values.
 */
package com.mivinex.lvban.module.gift;

import android.content.DialogInterface;

class GiftCountPickerListener implements DialogInterface.OnClickListener {
    final GiftDialog dialog;
        
    GiftCountPickerListener(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.count = Integer.valueOf(GiftDialog.giftCounts[which]);
        // Both labels are unit value times count, e.g. price 10 and count 5 give "价值: 50钻".
        this.dialog.priceText.setText("价值: " + this.dialog.gift.price * this.dialog.count + "钻");
        this.dialog.charmText.setText("+" + this.dialog.gift.charm * this.dialog.count);
    }
}
