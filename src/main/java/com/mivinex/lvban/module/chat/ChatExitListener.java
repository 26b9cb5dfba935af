/*
 * Dialog button handler that reports the event and then has the activity open VIP purchase. The
 * dialog and button index are not used.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;

class ChatExitListener implements DialogInterface.OnClickListener {
      final ChatActivity activity;

      ChatExitListener(ChatActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
            RegisterEventReporter.reportRegGmhyLiaot(this.activity);
            this.activity.openVipBuy();
      }
}
