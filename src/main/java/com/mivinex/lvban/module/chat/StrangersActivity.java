/*
 * Lists conversations from ChatModel.queryContacts in a ListView. A long-press context menu lets
 * the user open a conversation, clear a contact's messages, blacklist a contact or delete a
 * contact, and the title bar button clears everything. refreshList runs on each resume and after
 * changes, and when the query comes back empty it clears all data and finishes the activity. From
 * onResume to onStop the activity is registered with ChatModel as the stranger listener, and its
 * callbacks post messages to handler. The activity owns the current cursor: replaced cursors are
 * closed on swap, and the last one is closed in onDestroy.
 */
package com.mivinex.lvban.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.date.DateMsgActivity;
import com.mivinex.lvban.module.fs.FSNotifyActivity;
import com.mivinex.lvban.module.gift.GiftRecordActivity;
import com.mivinex.lvban.module.guard.GuardMsgActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.HashMap;

public class StrangersActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultCallback,
        ChatStateListener {
    private Activity hostActivity;
    private ListView listView;
    /**
     * Current list cursor. Item clicks and context actions read rows from it by list position, so
     * it must stay the one the adapter shows.
     */
    Cursor cursor;
    private TextView greetText;
    private ImageButton backButton;
    private ImageButton inviteButton;
    private ProgressBar progressBar;
    /**
     * Column and view mappings passed to ChatCursorAdapter when refreshList first creates it.
     */
    private static final int[] TO_IDS = {
            R.id.slide_button
    };
    private static final String[] FROM_COLUMNS = {"name"};
    /**
     * Row position saved by onItemLongClick and read by onContextItemSelected, which receives no
     * position of its own here.
     */
    int selectedPosition;
    private LbDialog clearDialog;
    private LbDialog deleteDialog;
    ChatModel chatManager;
    private ChatCursorAdapter adapter;
    private Handler handler = new StrangersHandler(this);
    /**
     * Blacklist requests in flight, keyed by the non-zero operation id that commitBlock returns,
     * so a later reply can be matched to its contact.
     */
    HashMap<Long, ChatContact> pendingBlacklist = new HashMap<Long, ChatContact>();

    private void initViews() {
        greetText = (TextView) findViewById(R.id.text_position);
        greetText.setText("招呼");

        backButton = (ImageButton) findViewById(R.id.button_left);
        backButton.setImageResource(R.drawable.selector_btn_back);
        backButton.setVisibility(View.VISIBLE);

        inviteButton = (ImageButton) findViewById(R.id.button_right);
        inviteButton.setImageResource(R.drawable.icon_strangers_delete);
        inviteButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * Opens the contact picker only for non-negative ids other than 2. For example, id 2 or id -1
     * does nothing.
     */
    private void startChat(long userId) {
        if (userId >= 0 && userId != 2) {
            chatManager.openContactPicker(this, userId);
        }
    }

    /**
     * synchronized serializes refreshes on this activity, so two calls cannot interleave their
     * cursor swaps.
     */
    final synchronized void refreshList() {
        String[] projections = {
                "_id",
                "user_id",
                "name",
                "head_img",
                "msg_time",
                "msg_type",
                "top_time",
                "public",
                "msg_content",
                "msg_new",
                "publicOrder",
                "gender"
        };
        cursor = chatManager.queryContacts(projections);
        // A null or empty result closes the cursor, clears all stored data and finishes the
        // activity. Execution still continues below, so the adapter is then built or swapped with
        // a null cursor.
        if (cursor == null || cursor.getCount() == 0) {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            chatManager.clearAll();
            finish();
        }

        // The adapter is created once. Later refreshes swap in the new cursor and close the one it
        // replaces.
        if (adapter == null) {
            adapter = new ChatCursorAdapter(hostActivity, R.layout.item_chat_conversations,
                    cursor, FROM_COLUMNS, TO_IDS);
            adapter.setClickListener(new StrangerClickListener(this));
            listView.setAdapter(adapter);
        } else {
            Cursor oldCursor = adapter.swapCursor(cursor);
            if (oldCursor != null && !oldCursor.isClosed()) {
                oldCursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of the pending requests that returns true when any queued contact has this id.
     * With n pending requests it checks up to n entries.
     */
    final boolean isPending(long userId) {
        for (ChatContact c : pendingBlacklist.values()) {
            if (c.id == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same submission as the context-menu blacklist action, but without its official-account
     * check. A zero operation id means nothing is recorded as pending.
     */
    final void requestBlock(Long userId) {
        ChatContact contact = chatManager.getContact(userId);
        if (contact != null) {
            long opId = chatManager.commitBlock(contact, this);
            if (opId != 0L) {
                pendingBlacklist.put(opId, contact);
            }
        }
    }

    /**
     * Routes fixed contact ids to dedicated screens and returns true for any of them, even when a
     * branch needing user info starts nothing because getUserInfo returned null. Any other id
     * returns false, so the caller opens a normal chat.
     */
    final boolean handleSpecialItem(long userId) {
        boolean isSpecial = true;
        if (userId == 2L) {
            startActivity(new Intent(this, FSNotifyActivity.class));
        } else if (userId == 4L) {
            startActivity(new Intent(this, StrangersActivity.class));
        } else if (userId == 715194L) {
            UserInfo userInfo = chatManager.getUserInfo();
            if (userInfo != null) {
                Intent intent = new Intent(this, DateMsgActivity.class);
                intent.putExtra("uid", userInfo.id);
                startActivity(intent);
            }
        } else if (userId == 715181L) {
            Intent intent = new Intent(this, FriendsActivity.class);
            intent.putExtra("fs_type", 3);
            startActivity(intent);
        } else if (userId == 715146L) {
            UserInfo userInfo = chatManager.getUserInfo();
            if (userInfo != null) {
                Intent intent = new Intent(this, RewardActivity.class);
                intent.putExtra("uid", userInfo.id);
                startActivity(intent);
            }
        } else if (userId == 8L) {
            UserInfo userInfo = chatManager.getUserInfo();
            if (userInfo != null) {
                Intent intent = new Intent(this, GiftRecordActivity.class);
                intent.putExtra("dest_iid", userInfo.id);
                intent.putExtra("module", 1);
                intent.putExtra("gift_type", 1);
                startActivity(intent);
            }
        } else if (userId == 10L) {
            startActivity(new Intent(this, GuardMsgActivity.class));
        } else {
            isSpecial = false;
        }
        return isSpecial;
    }

    /**
     * The dialog is created on first use and reused afterwards, and the clear dialog below follows
     * the same pattern.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = chatManager.createAlertDialog(this, "确定删除联系人？",
                    new StrangerDeleteListener(this));
        }

        deleteDialog.show();
    }

    /**
     * Dismisses the dialog only if it is showing. onStop calls this so no dialog outlives the
     * visible activity.
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    private void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = chatManager.createAlertDialog(this,
                    "你的所有打招呼记录将被全部清空，此操作不可恢复",
                    new StrangerClearListener(this));
        }
        clearDialog.show();
    }

    private void dismissClearDialog() {
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
    }

    /**
     * The option goes in arg1 and the user id, boxed as a Long, goes in obj of message 2, so the
     * handler does the work instead of the calling thread.
     */
    @Override
    public void onNewMessage(int option, long userId, String message) {
        Message msg = handler.obtainMessage(2, option, 0, userId);
        handler.sendMessage(msg);
    }

    /**
     * Any notify result just posts message 1 to the handler, and the payload is not read.
     */
    @Override
    public void onResult(NotifyMessage result) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_left) {
            finish();
        } else if (v.getId() == R.id.button_right) {
            showClearDialog();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the position stored by the long press. Item ids 0, 1 and 2 match the ones added in
        // onCreateContextMenu.
        cursor.moveToPosition(selectedPosition);
        long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        ChatContact contact = chatManager.getContact(userId);
        if (contact != null) {
            switch (item.getItemId()) {
                case 0:
                    chatManager.deleteContact(contact.id, contact.attachUserId);
                    // Leftover unread messages are passed to setSystemState with their count
                    // before the list refreshes. For example, a contact with 3 unread passes 3.
                    if (contact.msgNew > 0) {
                        chatManager.setSystemState(contact.attachUserId, contact.msgNew);
                    }
                    refreshList();
                    break;
                case 1:
                    // Contacts with id 1, or flagged public, are refused with a toast and no
                    // request is sent.
                    if (1 == contact.id || 1 == contact.isPublic) {
                        AppUtil.showToast(getApplicationContext(), "对不起，不能对官方账号进行操作");
                        break;
                    }
                    // commitBlock returns 0 when no request was made, so only non-zero ids are
                    // tracked for the reply.
                    long opId = chatManager.commitBlock(contact, this);
                    if (opId != 0L) {
                        pendingBlacklist.put(opId, contact);
                    }
                    break;
                case 2:
                    if (1 == contact.id || 1 == contact.isPublic) {
                        AppUtil.showToast(getApplicationContext(), "对不起，不能对官方账号进行操作");
                        break;
                    }
                    showDeleteDialog();
                    break;
                default:
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat_conversations);
        hostActivity = this;

        initViews();

        chatManager = ChatModel.getInstance(getApplicationContext());
        listView = (ListView) findViewById(R.id.conversations);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // A long press first reaches onItemLongClick, which stores the position and returns false
        // so the press is not consumed. The menu built in onCreateContextMenu then opens.
        listView.setOnCreateContextMenuListener(this);

        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        chatManager.sendIdleNotify(getApplicationContext());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("陌生人操作");
        menu.add(0, 0, 0, "清空聊天记录");
        menu.add(0, 1, 0, "加入黑名单");
        menu.add(0, 2, 0, "删除联系人");
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    protected void onDestroy() {
        // Closes the last cursor the activity holds, since earlier ones were closed when swapped.
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cursor.moveToPosition(position);
        long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        ChatContact contact = chatManager.getContact(userId);
        // Special ids open their own screens through handleSpecialItem, and only other contacts
        // reach openChat. A row whose contact is not found does nothing.
        if (contact != null && !handleSpecialItem(contact.id)) {
            chatManager.openChat(this, contact, 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed before the listener is set, and onStop clears the listener, so
        // callbacks arrive only between these two points.
        refreshList();
        chatManager.setStrangerListener(this);
    }

    @Override
    protected void onStop() {
        chatManager.setStrangerListener(null);
        dismissClearDialog();
        dismissDeleteDialog();
        super.onStop();
    }
}
