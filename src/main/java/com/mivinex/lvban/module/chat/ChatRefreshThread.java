/*
 * Loops while activity.recording is true, posting code 10 so ChatActivityHandler reads the
 * amplitude on its own thread. The flag is read on each pass, so clearing it ends the thread after
 * the current sleep.
 */
package com.mivinex.lvban.module.chat;

// posts a level update every 250 ms while recording
class ChatRefreshThread extends Thread
{
  final ChatActivity activity;

  ChatRefreshThread(ChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run() {
    while (this.activity.recording) {
      try {
        sleep(250L);
        boolean bool = this.activity.audioRecorder != null;
        if (bool)
          this.activity.uiHandler.sendEmptyMessage(10);
      }
      catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
