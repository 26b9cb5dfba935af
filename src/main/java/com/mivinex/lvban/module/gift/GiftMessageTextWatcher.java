/*
 * Limits the gift message field with truncateByBytes at 20 and sends non-empty text to the
 * dialog's content check. It also updates the length tip and sets the dialog's sending flag
 * whenever the text contains a newline.
 */
package com.mivinex.lvban.module.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivinex.lvban.AppUtil;

class GiftMessageTextWatcher implements TextWatcher {
    final GiftDialog dialog;

    GiftMessageTextWatcher(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = this.dialog.messageEdit.getText().toString();
        String truncated = AppUtil.truncateByBytes(content, 20);
        if(!TextUtils.isEmpty(truncated)){
            if(!truncated.equals(content)){
                // Replacing the text fires this watcher again, and that pass finds truncated equal
                // to content. The selection puts the cursor at the end of the shortened text.
                this.dialog.messageEdit.setText(truncated);
                this.dialog.messageEdit.setSelection(truncated.length());
            }
            this.dialog.checkContent(truncated);
        }
        int length = AppUtil.countDisplayLength(truncated);
        // The tip updates only while countDisplayLength is at most 10, e.g. "7/10"; above that the
        // previous tip stays.
        if(length <= 10){
            this.dialog.tipText.setText(length + "/" + 10);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // GiftDialogEditorListener reads sending to decide whether to consume Enter.
        if(text.contains("\n")){
            this.dialog.sending = true;
        }else{
            this.dialog.sending = false;
        }
    }
}
