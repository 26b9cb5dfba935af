/*
 * Reports a contact in the background by passing message entries to chatManager.removeMsgs, then
 * saves messages on success. The one-argument constructor reports the open chat's contact from up
 * to 10 messages, blocks the contact and finishes the activity on success. The two-argument form
 * sends one entry built from the user's id and ChatModel.lastText, and shows nothing.
 */
package com.mivinex.lvban.module.chat;

import android.os.AsyncTask;

import com.mivinex.lvban.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 举报
 */
class ReportUserTask extends AsyncTask<Void, Void, Integer> {

    final ChatActivity activity;
    /**
     * The two constructors always set finishOnSuccess and forSingleContact to opposite values.
     */
    private boolean finishOnSuccess = false;
    private boolean forSingleContact = false;
    private ChatContact contact;

    public ReportUserTask(ChatActivity activity) {
        this.activity = activity;
        contact = activity.contact;
        finishOnSuccess = true;
    }

    public ReportUserTask(ChatActivity activity, ChatContact contact) {
        this.activity = activity;
        this.contact = contact;
        forSingleContact = true;
        finishOnSuccess = false;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (isCancelled()) return 1;
        int resultCode = 1;
        try {
            // Caps the list: each non-null message takes one slot, e.g. 12 messages yield only the
            // first 10 entries.
            int count = 10;
            List<String> list = new ArrayList<String>();

            if (forSingleContact) {
                list.add(activity.selfUser.id + ":" + ChatModel.lastText);
            } else {
                for (UserProfile chat : activity.messages) {
                    if (chat == null) continue;
                    list.add(chat.updateTime + ":" + chat.nickname);
                    --count;
                    if (count <= 0) break;
                }
            }

            resultCode = activity.chatManager.removeMsgs(contact, list, forSingleContact);
            if (resultCode == 0) {
                activity.saveMessages();
                if (finishOnSuccess) {
                    activity.chatManager.blockContact(contact.id, contact.attachUserId);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Stays 1 unless removeMsgs returns otherwise, including when an IOException or
        // IllegalAccessException is caught.
        return resultCode;
    }

    protected void onReportResult(Integer result) {
        // A cancelled task shows nothing; the toasts and finish apply only to the one-argument
        // form.
        if (isCancelled()) return;
        if (finishOnSuccess) {
            if (result == 0) {
                AppUtil.showToast(activity.getApplicationContext(), "举报操作成功");
                activity.finish();
            } else {
                AppUtil.showToast(activity.getApplicationContext(), "举报操作失败");
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        onReportResult(result);
    }
}
