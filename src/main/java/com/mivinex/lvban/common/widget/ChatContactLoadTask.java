/*
 * Loads the assistant chat contact for WebActivity's feedback button and opens a chat with it.
 * onPreExecute hides the feedback button and shows the progress bar on the UI thread.
 * doInBackground fetches the contact on a worker thread through loadContact. onPostExecute undoes
 * the UI changes through showContact and opens the chat.
 */
package com.mivinex.lvban.common.widget;

import android.os.AsyncTask;

import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.ChatModel;

class ChatContactLoadTask extends AsyncTask<Void, Void, ChatContact>
{
  final WebActivity activity;
  ChatModel chatManager;

  public ChatContactLoadTask(WebActivity paramWebActivity)
  {
    this.activity = paramWebActivity;
    this.chatManager = ChatModel.getInstance(paramWebActivity.getApplicationContext());
  }

  protected ChatContact loadContact(Void... paramArrayOfVoid)
  {
    return this.chatManager.getAssistantContact();
  }

  protected void showContact(ChatContact paramChatContact)
  {
    this.activity.progressBar.setVisibility(8);
    if (this.activity.feedback)
      this.activity.feedbackButton.setVisibility(0);
    // A null contact opens no chat, but the progress bar and button are restored either way.
    if (paramChatContact != null)
      this.chatManager.openChat(this.activity, paramChatContact, 0);
  }

  @Override
  protected ChatContact doInBackground(Void... paramArrayOfVoid)
  {
    return loadContact(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(ChatContact paramChatContact)
  {
    showContact(paramChatContact);
  }

  @Override
  protected void onPreExecute()
  {
    if (this.activity.feedback)
      this.activity.feedbackButton.setVisibility(8);
    this.activity.progressBar.setVisibility(0);
  }
}
