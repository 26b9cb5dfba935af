/*
 * Lists gift records for destId in an OverListView that supports pull-to-refresh and load-more.
 * The gift_type extra picks one of three modes: 1 adds an action button that opens
 * ExchangeActivity, 2 has no action button, and any other value adds one that opens
 * GiftListActivity for destId. onOpen and onClose are the refresh and load-more entry points; both
 * go through loadRecords, whose results go to a GiftRecordLoadListener and a
 * GiftRecordErrorListener that are given this activity. Opening the screen or receiving a new
 * intent clears the unread count and cancels notification 10.
 */
package com.mivinex.lvban.module.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.NotificationHelper;
import com.mivinex.lvban.module.discovery.ExchangeActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftRecordActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ScrollStateListener {

    private TextView titleView;

    private ImageButton backButton;

    private Button actionButton;

    private ProgressBar progressBar;

    LayoutInflater inflater;

    OverListView listView;

    private ListView recordList;

    private VolleyApi giftService;

    private GiftRecordAdapter adapter;

    private UserInfo userInfo;

    MatchManager matchManager;

    Activity activity;

    long userId;

    private int gender;

    private long destId;

    private int module;

    /**
     * The default of 1 is overwritten in onCreate from the extra, whose own default is 0, so a
     * missing extra selects the third mode.
     */
    int giftType = 1;

    List<GiftRecord> records = new ArrayList<GiftRecord>();

    /**
     * onClose sends pageCursor[0] as the cursor for the next page, while a refresh always starts
     * at 0.
     */
    long[] pageCursor = new long[1];

    /**
     * This flag and loadingMore are set before a request starts. While either is true, new refresh
     * and load-more requests are turned away.
     */
    boolean refreshing = false;

    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_record);
        activity = this;
        inflater = LayoutInflater.from(this);
        UserInfoModel userInfoModel = UserInfoModel.getInstance(getApplicationContext());
        matchManager = MatchManager.getInstance(getApplicationContext());
        userInfo = userInfoModel.getCurrentUserInfo();
        if (userInfo != null) {
            userId = userInfo.id;
            gender = userInfo.gender;
        }

        destId = getIntent().getLongExtra("dest_iid", 0);

        giftType = getIntent().getIntExtra("gift_type", 0);
        module = getIntent().getIntExtra("module", 1);
        // Mode 1 and the third mode get an action button label; mode 2 passes null and so gets no
        // button.
        if (giftType == 1) {
            initTitleBar("礼物管家", "兑换商城");

        } else if (giftType == 2) {
            initTitleBar("我收到的礼物", null);
        } else {
            initTitleBar("Ta收到的礼物", "送 礼");
        }

        listView = (OverListView) findViewById(R.id.gift_record_list);
        listView.setOnOverListListener(this);
        recordList = listView.getListView();
        recordList.setDivider(getResources().getDrawable(R.drawable.gift_divider));
        recordList.setDividerHeight(0);
        recordList.setOnItemClickListener(this);
        recordList.setOnScrollListener(this);
        giftService = VolleyApi.getInstance(getApplicationContext());
        // The first page loads as a refresh from cursor 0, which also shows the spinner.
        onOpen();
        clearUnread();

        NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);

        // Only mode 1 runs this check. Its action button starts hidden in initTitleBar and appears
        // only if setActionButtonVisible(true) is later called.
        if (giftType == 1) {
            giftService.getExploration(userId, 0,
                    new GiftRecordMallCheckListener(this),
                    new GiftRecordErrorListener(this));
        }
    }

    private void initTitleBar(String title, String actionText) {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.navigate_back);
        backButton.setImageResource(R.drawable.selector_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // With no label, actionButton stays null, which is why setActionButtonVisible, showLoading
        // and hideLoading all check for null.
        if (!TextUtils.isEmpty(actionText)) {
            actionButton = (Button) findViewById(R.id.navigate_action);
            actionButton.setText(actionText);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(this);
            if (giftType == 1) {
                setActionButtonVisible(false);
            }

        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    void setActionButtonVisible(boolean visible) {
        if (actionButton != null) {
            if (visible) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOpen() {
        // If a request is already running, the pull gesture is ended at once, labelled with the
        // current time, and no second request starts.
        if (!refreshing && !loadingMore) {
            refreshing = true;
            loadRecords(0);
        } else {
            listView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
        }
    }

    @Override
    public void onClose() {
        // The same guard for load-more: a busy screen ends the footer state instead of sending
        // another page request.
        if (!refreshing && !loadingMore) {
            loadingMore = true;
            loadRecords(pageCursor[0]);
        } else {
            listView.stopLoadMore(true);
        }
    }

    private void loadRecords(long cursor) {
        // The spinner is shown only for a refresh, not for a load-more.
        if (refreshing) {
            showLoading();
        }
        giftService.getUserGiftListPaged(destId, cursor,
                new GiftRecordLoadListener(this), new GiftRecordErrorListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigate_back) {
            finish();
        } else if (v.getId() == R.id.navigate_action) {
            if (giftType == 1) {
                openExchange();
            } else {
                openGiftList(destId);
            }
        } else if (v.getId() == R.id.action_button) {
            GiftRecord record = (GiftRecord) v.getTag();
            if (record != null) {
                openGiftList(record.userId);
            }
            StatisticsAgent.recordAction(GiftRecordActivity.this, "gift_record_reply");
        } else if (v.getId() == R.id.navigate_action) {
            GiftRecord record = (GiftRecord) v.getTag();
            if (giftType == 1 && record != null) {
                openContact(record.userId, record.module);
                StatisticsAgent.recordAction(GiftRecordActivity.this, "gift_record_avatar");
            }
        }
    }

    /**
     * The receiver name and avatar come from this screen's own intent, not from the clicked
     * record.
     */
    private void openGiftList(long destId) {
        Intent intent = new Intent(this, GiftListActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("dest_iid", destId);
        intent.putExtra("receiver_name", getIntent().getStringExtra("receiver_name"));
        intent.putExtra("receiver_avatar", getIntent().getStringExtra("receiver_avatar"));
        startActivity(intent);
    }

    /**
     * Reads userInfo.id directly, so a current user must exist; the uid and the session id from
     * LvbanApp are put into the shop URL.
     */
    private void openExchange() {
        Intent intent = new Intent(this, ExchangeActivity.class);
        intent.putExtra("url", String.format("http://shop.example/v2/doc/wap/item/get_item_list.htm?uid=%s&sid=%s",
                Long.valueOf(userInfo.id), LvbanApp.getSid()));
        intent.putExtra("uid", userInfo.id);
        startActivity(intent);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // In mode 1 the button is left alone while loading, so its visibility stays under
        // setActionButtonVisible.
        if (actionButton != null && giftType != 1) {
            actionButton.setVisibility(View.GONE);
        }
    }

    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (actionButton != null && giftType != 1) {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is created on the first call, given this activity, and only notified after that.
     */
    final void updateList() {
        if (adapter == null) {
            adapter = new GiftRecordAdapter(this);
            recordList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            GiftRecord record = adapter.getRecord(position);
            if (record != null) {
                // Mode 1 opens the contact page for the record's user; the other modes open a chat
                // with that user.
                if (giftType == 1) {
                    openContact(record.userId, record.module);
                } else {
                    openChat(record.userId, record.userName, record.avatar);
                }
            }
        }
    }

    /**
     * The intent carries the contact id, the current userId and type 5.
     */
    private void openContact(long id, int module) {
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    private void openChat(long id, String nickname, String avatar) {
        // The chat opens only when the id is positive and both the nickname and the avatar are
        // non-empty; otherwise the tap does nothing.
        if (id > 0 && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(avatar)) {
            ChatModel chatModel = ChatModel.getInstance(getApplicationContext());
            MatchContact contact = new MatchContact();
            contact.id = id;
            contact.attachUserId = userId;
            contact.nickname = nickname;
            contact.photo = avatar;
            chatModel.openChat(this, contact, 1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in openGiftList, see the new
        // extras. Fields read in onCreate keep their earlier values.
        setIntent(intent);
        clearUnread();
        NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);
        onOpen();
    }

    private void clearUnread() {
        ChatModel.getInstance(getApplicationContext()).clearNewCount(8L, userId);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops with the last row visible, the list is asked to start loading more.
        if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            listView.startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
