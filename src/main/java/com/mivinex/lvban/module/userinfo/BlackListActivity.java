/*
 * Lists the current account's blocked contacts from the local blacklist table and lets the user
 * unblock one by swiping a row. onCreate builds the adapter with no cursor and starts
 * BlackListLoadTask for the account's user id. onResume calls reloadCursor, which re-queries the
 * table and swaps the adapter's cursor. An unblock sends a SetBlackListBody through MainModel and
 * records the contact in pendingBlocks under the send timestamp. The MessageListener callbacks
 * look the contact up by the reply's timestamp and forward it to the handler as message 10 (reply,
 * with result code) or 11 (error). Only one row's open slide panel is tracked at a time, and
 * opening another resets it.
 */
package com.mivinex.lvban.module.userinfo;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.SetBlackListBody;
import com.mivinex.lvban.common.widget.ListViewCompat;
import com.mivinex.lvban.common.widget.SlideButtonClickListener;
import com.mivinex.lvban.common.widget.SlideDeleteLayout;
import com.mivinex.lvban.common.widget.SlideStateListener;
import com.mivinex.lvban.db.BlackListDbHelper;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.module.chat.BlockContact;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 黑名单列表界面
 */

public class BlackListActivity extends BaseActivity implements
        View.OnClickListener, MessageListener, SlideButtonClickListener,
        SlideStateListener {

    private TextView titleText;
    private ImageButton backButton;
    private ListViewCompat listView;
    /**
     * The cursor currently given to the adapter; onSlideButtonClick positions it to read the
     * tapped row.
     */
    private Cursor cursor;
    private BlackListAdapter adapter;

    ProgressBar progressBar;

    private View emptyView;
    MatchManager contactManager;
    private MainModel accountManager;
    private Account account;
    BlackListDbHelper blockDao;
    private ContactDbHelper contactDao;
    private MessageDBHelper accountDao;
    private SlideDeleteLayout slideItem;
    /**
     * List position taken from the tapped button's tag.
     */
    private int slidePosition;

    private static final String[] FROM_COLUMNS = {"name"};
    private static final int[] TO_IDS = {R.id.tv_nickname};
    /**
     * Receives the Message objects built in onError and onMessage.
     */
    private Handler handler = new BlackListHandler(this);

    /**
     * Maps the timestamp returned by send to the contact being unblocked, so a reply can be
     * matched to its contact; an entry is removed when its reply or error arrives.
     */
    private HashMap<Long, BlockContact> pendingBlocks = new HashMap<Long, BlockContact>();

    final void reloadCursor() {
        if (account != null) {
            // Rows are filtered by attach_user_id, so only contacts blocked by this account are
            // listed.
            cursor = blockDao.queryByColumnWithArg("attach_user_id", account.userId);
            // The previous cursor returned by the swap is closed here unless it is already closed,
            // so repeated reloads do not leave cursors open.
            Cursor oldCursor = adapter.swapCursor(cursor);
            if (oldCursor != null && !oldCursor.isClosed()) {
                oldCursor.close();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消拉黑指定的BlockContact
     */
    private void unblockContact(BlockContact contact) {
        if (contact != null) {
            SetBlackListBody body = new SetBlackListBody();
            body.setDesUid(contact.id);
            // The owning account is the source and the blocked contact the destination.
            body.setSrcUid(contact.attachUserId);
            body.setType(1);
            long timestamp = accountManager.send(body, this);
            // A zero timestamp counts as not sent: no spinner is shown and nothing is recorded, so
            // no reply will be matched.
            if (timestamp != 0) {
                progressBar.setVisibility(View.VISIBLE);
                pendingBlocks.put(timestamp, contact);
            }
        }
    }

    /**
     * 显示标题栏
     */
    private void initTitleBar(String title) {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);

        backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setImageResource(R.drawable.z_back_btn_selector);
        backButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * 删除黑名单
     */
    final void removeBlockedContact(BlockContact contact) {
        // Removes the row from the local blacklist and clears the block flag on the matching
        // contact record, both keyed by contact id and owner id.
        blockDao.deleteContact(contact.id, contact.attachUserId);
        //移除掉对方设置黑名单状态
        contactDao.setBlock(contact.id, contact.attachUserId, 0);
    }

    @Override
    public void onSlideButtonClick(View view, int which) {
        Logger.debug("BlackListActivity", "onSlideBtnClick which:" + which + ",tag:"
                + view.getTag());
        // Button 4 is the unblock action; the row's list position is stored in the view tag.
        if (which == 4) { //取消拉黑按钮
            slidePosition = (Integer) view.getTag();
            cursor.moveToPosition(slidePosition);
            BlockContact contact = blockDao.fromCursor2(cursor);
            // A row that cannot be read returns early, which also skips resetting another open
            // row.
            if (contact == null) {
                return;
            }
            unblockContact(contact);
        }
        // Closes any other row whose slide panel is open.
        if (slideItem != null && slideItem != view) {
            slideItem.resetSlide();
        }
    }

    @Override
    public void onError(ExceptionMessage error) {
        long timestamp = error.getTimestamp();
        // The contact is null if this timestamp was never recorded; the message is still sent with
        // that null object.
        BlockContact contact = pendingBlocks.get(timestamp);
        Message msg = handler.obtainMessage(
                11, 0, 0, contact);
        handler.sendMessage(msg);
        pendingBlocks.remove(timestamp);
    }

    @Override
    public void onMessage(ResponseMessage message) {
        long timestamp = message.getTimestamp();
        BlockContact contact = pendingBlocks.get(timestamp);
        // arg1 carries the server result code.
        Message msg = handler.obtainMessage(10,
                message.getResultCode(), 0, contact);
        handler.sendMessage(msg);
        pendingBlocks.remove(timestamp);
    }

    @Override
    public void onSlideStateChanged(View view, int state) {
        if (slideItem != null && slideItem != view) {
            slideItem.resetSlide();
        }
        // State 2 makes this view the tracked open row; any other state clears the tracking.
        if (state == 2) {
            slideItem = (SlideDeleteLayout) view;
        } else {
            slideItem = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        initTitleBar("黑名单管理");
        backButton.setOnClickListener(this);

        listView = (ListViewCompat) findViewById(R.id.contactList);
        emptyView = findViewById(R.id.empty_contact);
        listView.setEmptyView(emptyView);
        accountManager = MainModel.getInstance(getApplicationContext());
        contactManager = MatchManager.getInstance(getApplicationContext());
        account = accountManager.getAccount();
        blockDao = new BlackListDbHelper(getApplicationContext());
        contactDao = new ContactDbHelper(getApplicationContext());
        accountDao = new MessageDBHelper(getApplicationContext());
        // cursor is still null here; reloadCursor in onResume gives the adapter its first cursor.
        adapter = new BlackListAdapter(this, getApplicationContext(),
                R.layout.list_item_blocked_contact, cursor, FROM_COLUMNS,
                TO_IDS);
        listView.setAdapter(adapter);
        if (account != null) {
            // The load task runs only with a signed-in account; without one the list stays on the
            // empty view.
            new BlackListLoadTask(this).execute(account.userId);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is detached before teardown so the back button no longer refers to this
        // activity.
        backButton.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BlackListActivity");
        MobclickAgent.onPause(this);
        StatisticsAgent.startSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadCursor();
        MobclickAgent.onPageStart("BlackListActivity");
        MobclickAgent.onResume(this);
        StatisticsAgent.sendDeviceInfo(this);
    }

}
