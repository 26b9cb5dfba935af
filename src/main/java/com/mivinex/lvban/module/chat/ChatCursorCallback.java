/*
 * Installs the contact cursor produced by ChatCursorProvider into ChatListFragment's list. The
 * first usable result creates the adapter, and later results are swapped into it. It also clears
 * the fragment's requesting flag. If a reload was asked for while the query ran, it starts another
 * load.
 */
package com.mivinex.lvban.module.chat;

import android.database.Cursor;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.task.ResultListener;

class ChatCursorCallback implements ResultListener<Cursor> {
    final ChatListFragment fragment;

    ChatCursorCallback(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Cursor result) {
        fragment.requesting = false;
        fragment.cursor = result;
        if (fragment.adapter != null) {
            // swapCursor hands back the previous cursor instead of closing it, so it is closed
            // here once it is known to be still open.
            Cursor oldCursor = fragment.adapter.swapCursor(fragment.cursor);
            if (oldCursor != null && !oldCursor.isClosed()) {
                oldCursor.close();
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            // With no adapter yet, nothing is built until both a host activity and a non-null
            // cursor exist, so a null first result leaves the list empty.
            if (fragment.hostActivity != null && fragment.cursor != null) {
                fragment.adapter = new ChatCursorAdapter(fragment.hostActivity,
                        R.layout.item_chat_conversations, fragment.cursor, ChatListFragment.PROJECTION,
                        ChatListFragment.ICON_RES);
                fragment.adapter.setClickListener(fragment);
                fragment.adapter.setSlideStateListener(fragment);
                fragment.adapter.setSlideButtonListener(fragment);
                fragment.adapter.setSlideEnabled(false);
                fragment.listView.setAdapter(fragment.adapter);
            }
        }
        if (fragment.adapter != null) {
            fragment.adapter.setMessageInfo(fragment.summary);
        }
        // A reload requested during the query runs only now, after the new cursor is in place. The
        // flag is cleared first, so each completed load triggers at most one extra load.
        if (fragment.reloadPending) {
            fragment.reloadPending = false;
            fragment.loadContacts();
        }
    }
}
