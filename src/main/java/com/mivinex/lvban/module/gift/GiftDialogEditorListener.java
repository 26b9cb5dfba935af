/*
 * Consumes the editor action only when the dialog's sending flag is set and the key event is
 * Enter; otherwise it returns false and the default handling goes on.
 */
package com.mivinex.lvban.module.gift;

import android.view.KeyEvent;
import android.widget.TextView;

class GiftDialogEditorListener implements TextView.OnEditorActionListener {
    final GiftDialog dialog;
        
    GiftDialogEditorListener(GiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        return this.dialog.sending && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
