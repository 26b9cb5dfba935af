/*
 * Runs a swipeable card deck of candidate profiles held in the friends list, which onCreate fills
 * from FSManager's cache or a LoadFriendsTask and onDestroy writes back. When a card leaves to the
 * left or right, onSwipeLeft or onSwipeRight first checks the daily swipe limit. If the swipe is
 * allowed, it pops the top friend, refills the deck once fewer than 10 remain, and may show the
 * upload or profile reminders. Only the left path sends a fallInLove request for the popped
 * friend. The home-key receiver is registered in onResume and unregistered in onPause, and
 * userInfo is re-read on each resume.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.CustomProgress;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.RemindDialog;
import com.mivinex.lvban.module.chat.FriendsActivity;
import com.mivinex.lvban.module.fs.tindercard.OnCardClickListener;
import com.mivinex.lvban.module.fs.tindercard.OnCardFlingListener;
import com.mivinex.lvban.module.fs.tindercard.OnLastCardListener;
import com.mivinex.lvban.module.fs.tindercard.SwipeFlingAdapterView;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.qk.QkLogger;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.receiver.HomekeyReceiver;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class FSActivity extends BaseActivity implements View.OnClickListener, OnLastCardListener, OnCardFlingListener, OnCardClickListener {
    private TextView titleView;
    private ImageButton backButton;
    private Button contactButton;
    private ImageButton rankButton;
    private ImageButton likeButton;
    private ImageButton profileButton;
    SwipeFlingAdapterView swipeView;
    FSFriendAdapter cardAdapter;
    List<FSFriend> friends = new ArrayList<FSFriend>();
    /**
     * maybeShowUploadPrompt shows the upload dialog only while the first element is 0; the array
     * starts as {1, 0}.
     */
    int[] hintState = new int[]{1, 0};
    FSFriend currentFriend;
    View emptyView;
    View hideView;
    View emptyHint;
    private AsyncTask loadTask;
    LimitDialogHelper vipLimitHelper;
    /**
     * Set by whichever swipe handler last got past the daily limit; onTopCardChanged reads it to
     * mark the new top card after a right swipe.
     */
    boolean lastSwipeRight = false;
    private LbDialog uploadDialog;
    /**
     * Counts swipes accepted by this activity instance; because it only grows, it equals exactly
     * 10 once, so the profile reminder fires at most once per instance.
     */
    int swipeCount;
    private RemindDialog remindDialog;
    private HomekeyReceiver homeKeyReceiver;
    private VolleyApi requestSender;
    private PrintErrorListener requestCallback;
    FSManager fsManager;
    UserInfo userInfo;
    CustomProgress progress;

    private DialogInterface.OnClickListener cancelListener = new FinishClickListener(this);

    private void setupTitleBar(String s, String s2) {
        titleView = (TextView) findViewById(R.id.title_bar_text);
        titleView.setText(s);

        backButton = (ImageButton) findViewById(R.id.title_bar_left_image_button);
        backButton.setImageResource(R.drawable.btn_back_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        contactButton = (Button) findViewById(R.id.title_bar_right_button);
        contactButton.setText(s2);
        contactButton.setVisibility(View.VISIBLE);
        contactButton.setOnClickListener(this);
    }

    private void openContactPage() {
        // Only the top card (index 0) is opened; with an empty deck nothing happens.
        FSFriend fsFriend = friends.isEmpty() ? null : friends.get(0);
        if (fsFriend != null) {
            startActivity(ContactActivity.createIntent(this, fsFriend.id, userInfo.id, 10, fsFriend.photo, fsFriend.gender));
        }
    }

    private void loadFriends() {
        // A new task starts only when none exists or the previous one has finished, so repeated
        // low-deck swipes never run two loads at the same time.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadFriendsTask(this).execute(new Void[0]);
        }
    }

    private void maybeShowUploadPrompt() {
        if (fsManager.getSwipeCount() == 2 && hintState[0] == 0) {
            showUploadAvatarDialog();//显示上传头像弹窗
        }
    }

    /**
     * Returns true after showing the limit dialog when today's count has reached the limit for the
     * user's tier, and the callers then abandon the swipe. Example: a user with vip.type 0, today
     * count 30 and day limit 30 gets showViewLimitDialog(false, true, 30, vipLimit) and true. A
     * user with vip.type 1 or higher is compared against the VIP limit instead.
     */
    private boolean checkDailyLimit() {
        boolean flag = true;
        UserInfo userinfo = UserInfoModel.getInstance(this).getUserInfo();
        int i = fsManager.getTodayCount();
        int j = AppPrefs.getFsDayLimit();
        int k = AppPrefs.getVipFsDayLimit();
        if (userinfo.vip.type >= 1) {
            QkLogger.log("FSActivity", "checkDayFsCount");
        }
        if (i >= j && userinfo.vip.type < 1) { //普通会员
            vipLimitHelper.showViewLimitDialog(false, true, j, k);
        } else if (i >= k && userinfo.vip.type >= 1) { //vip
            vipLimitHelper.showViewLimitDialog(true, true, j, k);
        } else {
            flag = false;
        }
        return flag;
    }

    private void onSwipeLeft() {
        RegisterEventReporter.reportRegYjzqBxh(this);
        // When the limit is hit, the top friend stays in the list and the adapter is only
        // refreshed, so the swiped card is not consumed.
        if (checkDailyLimit()) {
            cardAdapter.notifyDataSetChanged();
            return;
        }

        swipeCount++;
        if (friends.size() != 0) {
            FSFriend fsFriend = friends.get(0);
            // Sends the top friend to the server with the value 1 before removing it; success goes
            // to ActionResponseListener with that friend and failures go to requestCallback.
            requestSender.fallInLove(userInfo.id, userInfo.gender, fsFriend.id, 1, new ActionResponseListener(this, fsFriend), requestCallback);
            friends.remove(0);
            cardAdapter.notifyDataSetChanged();
        }

        lastSwipeRight = false;
        // Fewer than 10 cards left triggers a background refill; loadFriends ignores the call
        // while a load is still running.
        if (friends.size() < 10) {
            loadFriends();
        }

        maybeShowUploadPrompt();
        // The hint is hidden once the deck is empty and shown again when cards are present.
        if (friends.size() == 0) {
            emptyHint.setVisibility(View.GONE);
        } else if (emptyHint.getVisibility() == View.GONE) {
            emptyHint.setVisibility(View.VISIBLE);
        }

        if (swipeCount == 10) {
            showCompleteProfileRemind();
        }
    }

    private void onSwipeRight() {
        RegisterEventReporter.reportRegYjzqXh(this);
        if (checkDailyLimit()) {
            cardAdapter.notifyDataSetChanged();
            return;
        }

        swipeCount++;
        if (friends.size() != 0) {
            // The right path keeps the popped friend in currentFriend and sends no request here.
            currentFriend = friends.get(0);
            friends.remove(0);
            cardAdapter.notifyDataSetChanged();
        }

        // Tells onTopCardChanged to show icon1 on the next top card.
        lastSwipeRight = true;
        if (friends.size() < 10) {
            loadFriends();
        }

        maybeShowUploadPrompt();
        if (friends.size() == 0) {
            emptyHint.setVisibility(View.GONE);
        } else if (emptyHint.getVisibility() == View.GONE) {
            emptyHint.setVisibility(View.VISIBLE);
        }

        if (swipeCount == 10) {
            showCompleteProfileRemind();
        }
    }

    private void showCompleteProfileRemind() {
        if (userInfo != null) {
            // Sums the album and elite photo counts; a total under 3 shows the reminder, whose
            // dialog is built once and reused.
            int i = userInfo.album.size() + userInfo.elite.size();
            if (i < 3) {
                if (remindDialog == null) {
                    remindDialog = new RemindDialog(this);
                    remindDialog.setButton("完善资料", new OpenProfileEditListener(this));
                    remindDialog.setMessage("完善资料后，互相喜欢的成功几率能提升3倍！");
                }
                remindDialog.show();
            }
        }
    }

    private void showUploadAvatarDialog() {
        // Built lazily and kept until dismissUploadDialog; the isShowing check keeps it from being
        // shown twice.
        if (uploadDialog == null) {
            uploadDialog = new LbDialog(this);
            uploadDialog.setMessage("上传真实本人头像，别人也能在一见钟情上看到你哦~")
                    .setButton(-1, "上传头像", new OpenProfileEditDialogListener(this))
                    .setDismissButton(-2, "取消", null, true);
        }
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            // Cleared so the next showUploadAvatarDialog builds a new dialog.
            uploadDialog = null;
        }
    }

    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomekeyReceiver(3);
        // CLOSE_SYSTEM_DIALOGS is broadcast, among other times, when the home key is pressed;
        // onResume creates a new receiver each time.
        IntentFilter intentfilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, intentfilter);
    }

    private void unregisterHomeKeyReceiver() {
        // Unregisters only if onResume has registered a receiver; the field keeps its value and
        // the next onResume replaces it.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public void onTopCardChanged() {
        if (lastSwipeRight) {
            swipeView.getSelectedView().findViewById(R.id.icon1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardScroll(float percent) {
        try {
            View selectedView = swipeView.getSelectedView();
            if (selectedView != null) {
                if (Build.VERSION.SDK_INT <= 10) { //Android 2.3 及以下没有 View.setAlpha
                    Drawable drawable = getResources().getDrawable(R.drawable.tag_like);
                    // Dragging left (negative percent) fades in the like tag on icon3, and
                    // dragging right fades in the dislike tag on icon2. For example, percent -0.4
                    // gives alpha 102 of 255 on icon3 and 0 on icon2.
                    int i = (int) ((percent < 0.0F ? -percent : 0.0F) * 255.0F);
                    drawable.setAlpha(i);
                    selectedView.findViewById(R.id.icon3).setBackgroundDrawable(drawable);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.tag_dislike);
                    int j = (int) ((!(percent > 0.0F) ? 0.0F : percent) * 255.0F);
                    drawable1.setAlpha(j);
                    selectedView.findViewById(R.id.icon2).setBackgroundDrawable(drawable1);
                } else {
                    // Same mapping with float alpha: percent 0.3 gives icon2 alpha 0.3 and icon3
                    // alpha 0.
                    selectedView.findViewById(R.id.icon3).setAlpha(percent < 0.0F ? -percent : 0.0F);
                    selectedView.findViewById(R.id.icon2).setAlpha(!(percent > 0.0F) ? 0.0F : percent);
                }
            }
        } catch (Exception exception) {
            // Any failure while updating the overlay is only printed, so the drag goes on.
            exception.printStackTrace();
        }
    }

    @Override
    public void onCardsRunningOut(int i) {
    }

    @Override
    public void onCardClick(int i, Object obj) {
        // Tapping the card opens the top friend's contact page, like the profile button, but
        // records its own events.
        openContactPage();
        StatisticsAgent.recordAction(this, "reg_yjzq_zp");
        RegisterEventReporter.reportRegYjzqZp(this);
    }

    @Override
    public void onCardExitRight(Object obj) {
        onSwipeRight();
    }

    @Override
    public void onNoMoreCards() {
    }

    @Override
    public void onCardExitLeft(Object obj) {
        onSwipeLeft();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fs_like: //喜欢
                // The like button drives the deck's swipeLeft and the ranklist button drives
                // swipeRight.
                swipeView.swipeLeft();
                StatisticsAgent.recordAction(this, "reg_yjzq_xh");
                break;
            case R.id.btn_fs_contact: //详情
                openContactPage();
                StatisticsAgent.recordAction(this, "reg_yjzq_grzx");
                RegisterEventReporter.reportRegYjzqGrzx(this);
                break;
            case R.id.btn_fs_ranklist:
                swipeView.swipeRight();
                StatisticsAgent.recordAction(this, "reg_yjzq_bxh");
                break;
            case R.id.title_bar_left_image_button: //返回
                StatisticsAgent.recordAction(this, "reg_yjzq_fh");
                RegisterEventReporter.reportRegYjzqFh(this);
                finish();
                break;
            case R.id.title_bar_right_button: //联系人
                // The contacts page opens only once a user is loaded; the statistics are recorded
                // either way.
                if (userInfo != null) {
                    FriendsActivity.start(this, 1);
                }
                StatisticsAgent.recordAction(this, "reg_yjzq_lxr");
                RegisterEventReporter.reportRegYjzqLxr(this);
                break;
            case R.id.rl_fs_hide:
                hideView.setVisibility(View.GONE);
                // Hides the guide overlay and stores the flag through saveGuideShown(false).
                fsManager.saveGuideShown(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fs_layout);
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.fsSwipeView);

        setupTitleBar("一见钟情", "联系人");
        rankButton = (ImageButton) findViewById(R.id.btn_fs_ranklist);
        likeButton = (ImageButton) findViewById(R.id.btn_fs_like);
        profileButton = (ImageButton) findViewById(R.id.btn_fs_contact);
        emptyView = findViewById(R.id.fs_empty);
        hideView = findViewById(R.id.rl_fs_hide);
        emptyHint = findViewById(R.id.tv_fs_empty_hint);
        progress = CustomProgress.create(this, "正在加载...", true, false);

        rankButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        hideView.setOnClickListener(this);

        fsManager = FSManager.getInstance(this);
        // userInfo comes from FSManager, while checkDailyLimit reads UserInfoModel.
        userInfo = fsManager.getUserInfo();
        // Starts from the deck that the previous instance saved in onDestroy.
        friends.addAll(fsManager.getFriends());
        cardAdapter = new FSFriendAdapter(this, this);
        swipeView.setAdapter(cardAdapter);
        swipeView.setOnLastListener(this);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);

        // An empty cache shows the progress dialog and starts a load; otherwise emptyView is made
        // visible.
        if (friends.size() == 0) {
            progress.show();
            loadFriends();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Set before onCreate returns, so they exist before any user swipe reaches onSwipeLeft,
        // which needs both.
        requestSender = VolleyApi.getInstance(getApplicationContext());
        requestCallback = new PrintErrorListener(this);
        vipLimitHelper = new LimitDialogHelper(this, userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving the remaining deck lets the next FSActivity start from the same cards.
        fsManager.setFriends(friends);
        // Only a running load is cancelled.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        dismissUploadDialog();
        vipLimitHelper.dismissDialogs();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeKeyReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        swipeView.requestFocus();
        swipeView.requestFocusFromTouch();
        registerHomeKeyReceiver();
        // Re-read on each resume so that a profile edited on another screen counts in
        // showCompleteProfileRemind.
        userInfo = fsManager.getUserInfo();
    }
}
