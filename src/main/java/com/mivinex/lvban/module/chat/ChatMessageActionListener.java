/*
 * Keeps one message for a dialog and, whichever button is pressed, passes it to the activity's
 * repostMessage.
 */
package com.mivinex.lvban.module.chat;

import android.content.DialogInterface;

class ChatMessageActionListener implements DialogInterface.OnClickListener
{
  final ChatActivity activity;
  final UserProfile message;

  ChatMessageActionListener(ChatActivity activity, UserProfile message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.repostMessage(this.message);
  }
}
