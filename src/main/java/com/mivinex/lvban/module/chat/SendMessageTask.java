/*
 * Sends one message off the main thread through activity.onUpdate and passes the result code to
 * onStateChanged from the same background thread. On completion, unless cancelled, the adapter is
 * refreshed.
 */
package com.mivinex.lvban.module.chat;

import android.os.AsyncTask;

/**
 * 发送消息
 */
class SendMessageTask extends AsyncTask<Void, Void, Integer> {

    final ChatActivity activity;
    UserProfile message = null;

    public SendMessageTask(ChatActivity activity, UserProfile msg) {
        this.activity = activity;
        this.message = msg;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int resultCode = activity.onUpdate(0, message.lastSeenTime, message);
        activity.onStateChanged(0, resultCode, message.lastSeenTime, message);
        return resultCode;
    }

    protected void onSendResult(Integer result) {
        if (isCancelled()) return;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSendResult(result);
    }
}
