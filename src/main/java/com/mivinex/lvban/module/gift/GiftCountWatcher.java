/*
 * Keeps the gift dialog's count in step with its count field: after each edit it parses the text,
 * caps it at 999, and recomputes the price label and, unless gift.id is 10000, the charm label.
 */
package com.mivinex.lvban.module.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class GiftCountWatcher implements TextWatcher {

    final GiftDialog dialog;
        
    GiftCountWatcher(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This setText fires the watcher again, and that second pass parses "1".
        if(TextUtils.isEmpty(s) || s.length() > 4){
            //最多输入4个字符
            this.dialog.countEdit.setText("1");
            return;
        }
        // Integer.valueOf throws NumberFormatException on text that is not a decimal integer.
        this.dialog.count = Integer.valueOf(this.dialog.countEdit.getText().toString());
        if(this.dialog.count > 999){
            // Example: typing 1500 sets count to 999 and rewrites the field, which re-enters this
            // method with 999.
            this.dialog.count = 999;
            this.dialog.countEdit.setText(String.valueOf(this.dialog.count));
        }
        this.dialog.priceText.setText(this.dialog.gift.price * this.dialog.count + "钻");
        if(this.dialog.gift.id != 10000L){
            this.dialog.charmText.setText("+" + this.dialog.gift.charm * this.dialog.count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
