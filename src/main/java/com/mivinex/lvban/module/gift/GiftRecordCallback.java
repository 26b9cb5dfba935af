/*
 * Callback that receives one GiftRecord through onGiftRecordSelected.
 */
package com.mivinex.lvban.module.gift;

public interface GiftRecordCallback {
    void onGiftRecordSelected(GiftRecord record);
}
