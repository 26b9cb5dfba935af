/*
 * Shows a paged list of FSFriend entries fetched by getMyLoveList, four per request. A pull down
 * (onOpen) reloads from the start, and a pull up (onClose) fetches the next page from lastIds[0].
 * The loading and loadingMore flags keep a new pull from starting another request while one is
 * flagged. Tapping a row opens that friend's contact page, and a row's button either opens a chat
 * or sends a like back, depending on fsType. onNewIntent reruns initData, which clears the
 * notification and reloads.
 */
package com.mivinex.lvban.module.fs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.mivinex.lvban.common.frame.BaseFragmentActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.NotificationHelper;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class FSNotifyActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ScrollStateListener {
    /**
     * Page size sent with every getMyLoveList call.
     */
    private final int pageSize = 4;

    private TextView titleView;
    private ImageButton backButton;
    ImageButton openFsButton;
    private ProgressBar loadingBar;
    OverListView overListView;
    ListView listView;
    FSNotifyAdapter notifyAdapter;

    View footerView;
    LayoutInflater inflater;

    private LbDialog dialog;

    private VolleyApi requestSender;
    LimitDialogHelper listener;
    List<FSFriend> friends = new ArrayList<FSFriend>();
    /**
     * Single-element holder for the id that paging resumes from; loadNotifies reads it only when
     * more is true.
     */
    long[] lastIds = new long[1];

    private FSManager fsManager;
    private ChatModel chatManager;
    MatchManager matchManager;
    private VolleyApi removeSender;
    private FSNotifyLogListener requestCallback;

    /**
     * Row positions whose like-back request has been sent; onClick adds each one before sending
     * the request.
     */
    List<Integer> pendingPositions = new ArrayList<Integer>();
    boolean loading = false;
    boolean loadingMore = false;
    long userId;
    Activity thisActivity;
    TipPopup refresher;
    private UserInfo userInfo;
    private int gender;

    /**
     * Set once the delayed tip is posted and not cleared in this class, so checkShowTip posts the
     * tip at most once per instance.
     */
    private boolean resumeScheduled = false;

    private void initData() {
        NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);
        chatManager.clearNewCount(2L, userId);
        removeSender = VolleyApi.getInstance(getApplicationContext());
        requestCallback = new FSNotifyLogListener(this);
        listener = new LimitDialogHelper(this, userInfo);
        // loading is set before the call so that loadNotifies shows the progress bar; while it
        // stays set, onOpen and onClose start no new request.
        loading = true;
        loadNotifies(false);
    }

    private void loadNotifies(boolean more) {
        // 0 asks for the first page; a load-more passes the stored id, e.g. with lastIds[0] = 512
        // the call sends 4 and 512.
        long lastId = 0;
        if (more) {
            lastId = lastIds[0];
        }
        // Only a full reload swaps the open button for the progress bar; a load-more leaves the
        // title bar unchanged.
        if (loading) {
            showLoading();
        }
        requestSender.getMyLoveList(userId, pageSize, lastId, new FSNotifyResponseListener(this), new FSNotifyErrorListener(this));
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Reverses showLoading; the open button must be visible for checkShowTip to schedule the tip.
     */
    final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        openFsButton.setVisibility(View.VISIBLE);
    }

    final void initFooter() {
        // Inflated once and reused; its button opens through OpenEditClickListener.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.fs_footer, null);
            Button readButton = (Button) footerView.findViewById(R.id.btn_fs_footer);
            readButton.setOnClickListener(new OpenEditClickListener(this));
        }
    }

    final void checkShowTip() {
        // The tip is scheduled only when no load is showing (the button is visible), no tip is
        // already scheduled and the tip preference is on; it then runs after 500 ms.
        if (openFsButton.getVisibility() == View.VISIBLE && !resumeScheduled && AppPrefs.isFsTipEnabled(thisActivity)) {
            resumeScheduled = true;
            new Handler().postDelayed(new ShowTipRunnable(this), 500L);
        }
    }

    private void onFriendClick(int index) {
        if (notifyAdapter != null) {
            FSFriend friend = notifyAdapter.getFriend(index);
            if (friend != null) {
                // The friend is stored in FSManager before the contact page starts.
                fsManager.setCurrentFriend(friend);
                startActivity(ContactActivity.createIntent(this, friend.id, userId, 6, friend.photo, friend.gender));
            }
        }
    }

    private void openChat(FSFriend contact) {
        if (contact != null) {
            chatManager.openChat(this, new ChatContact(contact), 2);
            // This activity finishes once it has handed off to the chat.
            finish();
        }
    }

    private void setupTitleBar(String s) {
        titleView = (TextView) findViewById(R.id.title_bar_text);
        titleView.setText(s);

        backButton = (ImageButton) findViewById(R.id.title_bar_left_image_button);
        backButton.setImageResource(R.drawable.btn_back_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        openFsButton = (ImageButton) findViewById(R.id.title_bar_right_image_button_mars);
        openFsButton.setImageResource(R.drawable.btn_fs_puch_selector);
        openFsButton.setVisibility(View.VISIBLE);
        openFsButton.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.fs_notify_loading);
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        openFsButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_image_button) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_image_button_mars) { //一见钟情
            startActivity(new Intent(this, FSActivity.class));
            StatisticsAgent.recordAction(FSNotifyActivity.this, "fs_msglist_to_fs");
        } else if (v.getId() == R.id.btn_fs_notify) {
            // The button's tag holds the row index as an Integer.
            int index = (Integer) v.getTag();
            if (notifyAdapter != null) {
                FSFriend friend = notifyAdapter.getFriend(index);
                if (friend != null) {
                    // fsType 1 opens a chat at once. fsType 3 marks the position as pending, sends
                    // a like back with the value 1 and refreshes the list. Other types do nothing.
                    if (friend.fsType == 1) {
                        openChat(friend);
                    } else if (friend.fsType == 3) {
                        pendingPositions.add(index);
                        removeSender.fallInLove(userInfo.id, userInfo.gender, friend.id,
                                1, new FSLikeResponseListener(this, index, friend), requestCallback);
                        notifyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fs_mars_activity);
        thisActivity = this;
        setupTitleBar("一见钟情");

        overListView = (OverListView) findViewById(R.id.fs_notify_over_list);
        overListView.setOnOverListListener(this);

        listView = overListView.getListView();
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        inflater = LayoutInflater.from(this);

        requestSender = VolleyApi.getInstance(getApplicationContext());

        fsManager = FSManager.getInstance(getApplicationContext());
        chatManager = ChatModel.getInstance(getApplicationContext());
        matchManager = MatchManager.getInstance(getApplicationContext());
        userInfo = fsManager.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.id;
            gender = userInfo.gender;
        }

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding like-back requests tagged with requestCallback.
        removeSender.cancelRequests(requestCallback);
        dismissDialog();
        listener.dismissDialogs();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int index, long id) {
        onFriendClick(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, then reruns initData, which clears the notification and new
        // count and reloads the first page.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkShowTip();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // State 0 is SCROLL_STATE_IDLE, so when scrolling stops with the last row visible, the
        // list starts its load-more.
        if (state == 0 && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            overListView.startLoadMore();
        }
    }

    @Override
    protected void onStop() {
        // Hides the tip popup and drops the reference when the screen stops.
        if (refresher != null) {
            refresher.hide();
            refresher = null;
        }
        super.onStop();
    }

    @Override
    public void onOpen() {
        // A reload starts only when nothing is loading; otherwise the refresh indicator is stopped
        // and stamped with the current time.
        if (!loading && !loadingMore) {
            loading = true;
            loadNotifies(false);
        } else {
            overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
        }
    }

    @Override
    public void onClose() {
        // Same guard for load-more; when busy, the load-more indicator is stopped instead.
        if (!loading && !loadingMore) {
            loadingMore = true;
            loadNotifies(true);
        } else {
            overListView.stopLoadMore(true);
        }
    }
}
