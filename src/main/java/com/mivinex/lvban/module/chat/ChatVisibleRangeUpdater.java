/*
 * Runnable that passes the list's first visible position and the whole message list to
 * giftSender.playGiftsFrom.
 */
package com.mivinex.lvban.module.chat;

class ChatVisibleRangeUpdater implements Runnable
{
  final ChatActivity activity;

  ChatVisibleRangeUpdater(ChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.giftSender.playGiftsFrom(this.activity.messageList.getFirstVisiblePosition(), this.activity.messages);
  }
}
