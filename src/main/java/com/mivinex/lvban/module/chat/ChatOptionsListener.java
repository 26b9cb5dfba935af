/*
 * Handles the options dialog. Items 0 to 3 go on to the same check, and any other index returns.
 * The report dialog opens only when the contact id is not 1 and isPublic is not 1; otherwise a
 * toast refuses actions on official accounts.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

import com.mivinex.lvban.AppUtil;

class ChatOptionsListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    ChatOptionsListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 0:
            case 1:
            case 2:
            // These empty cases leave the switch, so all four items share the code below.
            case 3:
        }
        // official accounts cannot be acted on
        if ((this.activity.contact.id != 1L) && (this.activity.contact.isPublic != 1)) {
            this.activity.showReportDialog();
            return;
        }
        AppUtil.showToast(this.activity.getApplicationContext(), "对不起，不能对官方账号进行操作");
    }
}
