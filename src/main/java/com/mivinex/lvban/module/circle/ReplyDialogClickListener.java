/*
 * Dialog handler that clears the reply screen's replies whatever button index it receives.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;

/**
 * 回复清除点击监听器
 *
 */
class ReplyDialogClickListener implements DialogInterface.OnClickListener {

    ReplyActivity activity;

    ReplyDialogClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearReplies();
    }
}
