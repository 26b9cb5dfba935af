/*
 * Handles messages posted for ChatListFragment: message 1 reloads contacts, and message 2 reports
 * the outcome of a blacklist request.
 */
package com.mivinex.lvban.module.chat;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lvban.AppUtil;

class ChatMessageHandler extends Handler {
    final ChatListFragment fragment;

    ChatMessageHandler(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.loadContacts();
                break;
            case 2:
                // For message 2, obj carries the Long operation id that keys blacklistRequests,
                // and arg1 carries the result, with 0 meaning success.
                long opId = (Long) msg.obj;
                ChatContact contact = fragment.blacklistRequests
                        .get(opId);
                if (contact != null) {
                    // The entry is removed before acting, so a repeated reply for the same id
                    // finds nothing and is ignored.
                    fragment.blacklistRequests.remove(opId);
                    if (msg.arg1 == 0) {
                        fragment.chatManager.blockContact(contact.id,
                                contact.attachUserId);
                        fragment.loadContacts();
                        AppUtil.showToast(fragment.getActivity()
                                .getApplicationContext(), "加入黑名单操作成功");
                    } else {
                        AppUtil.showToast(fragment.getActivity()
                                .getApplicationContext(), "加入黑名单操作失败");
                    }
                }
                break;
            default:
                break;
        }
    }
}
