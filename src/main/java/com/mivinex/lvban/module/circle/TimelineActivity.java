/*
 * Shows one user's feed of circle posts in a pull-to-load list and routes taps on posts, images,
 * avatars and buttons to the detail, gift, contact, VIP and publish screens. onCreate reads the
 * intent, builds the views, then requests the first page with cursor 0. TimelineLoadListener and
 * TimelineErrorListener receive the replies, and refreshList redraws the adapter, footer and empty
 * state from feeds. Later pages use the tms of the last post in feeds as the cursor. Whether the
 * viewer owns the timeline (userId equals destId) or is a member decides which photos and pages
 * are reachable.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.chat.emoticon.ChatDataHelper;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class TimelineActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ScrollStateListener, CircleItemListener {
    /**
     * Avatar URL passed to every detail screen; initViews normalises it to end in "_s.jpg".
     */
    String headUrl;

    Activity activity;

    int background;

    private long userId;

    /**
     * Owner of the timeline being shown; compared with userId to set isSelf and sent with every
     * list request.
     */
    long destId;

    UserInfo currentUser;
    CircleModel circleManager;

    private boolean isSelf;

    private TextView emptyView;

    private TextView titleView;

    private ImageButton backButton;

    private ImageButton publishButton;

    private Button footerButton;

    private Button goCircleButton;

    OverListView overListView;

    private ListView innerListView;

    boolean loadingMore = false;

    private LayoutInflater inflater;

    /**
     * Posts in display order, handed to CircleFeedAdapter when it is first created; onClose reads
     * the last entry's tms as the paging cursor.
     */
    List<CircleItem> feeds = new ArrayList<CircleItem>();

    CircleFeedAdapter adapter;

    private LbListDialog photoDialog;

    private VolleyApi requestManager;

    private DialogInterface.OnClickListener confirmListener = new TimelineBgClickListener(this);

    private DialogInterface.OnClickListener photoListener = new TimelinePublishClickListener(this);

    /**
     * Only isGiftRequest reads this here, treating the value 10 as a gift request.
     */
    int mode;

    String age;

    String nickname;

    int gender;

    /**
     * When true, the viewer may page past the first batch and open type-2 photos, and the buy-VIP
     * footer stays hidden.
     */
    boolean isMember;

    private boolean authenticated;

    private String birthday;

    private LbDialog tipDialog;

    private LbDialog memberDialog;

    private ChatDataHelper userCache;

    /**
     * checkPublish reads entries 0, 1 and 3: entries 0 and 1 must equal 1 and entry 3 must equal 0
     * before the photo picker opens.
     */
    int[] publishStatus = new int[4];

    /*
     * [0]=星级限制 [1]=审核限制 [3]=发布上限
     */

    private void readIntent() {
        // Missing extras fall back to 0, false or null; with both ids missing, userId and destId
        // are both 0 and isSelf becomes true.
        Intent intent = getIntent();
        userId = intent.getLongExtra("uid", 0);
        destId = intent.getLongExtra("dest_id", 0);
        background = intent.getIntExtra("cover", 0);
        headUrl = intent.getStringExtra("head");
        authenticated = intent.getBooleanExtra("auth", false);
        gender = intent.getIntExtra("gender", 0);
        nickname = intent.getStringExtra("nickname");
        birthday = intent.getStringExtra("birthday");
        // age stays null when no birthday extra was passed.
        if (birthday != null) {
            age = AppUtil.ageFromBirthYear(birthday);
        }
        isSelf = userId == destId;
    }

    /**
     * Needs inflater to be set and readIntent to have run, since it reads isSelf and headUrl.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.button_left);
        publishButton = (ImageButton) findViewById(R.id.button_right);
        overListView = (OverListView) findViewById(R.id.listview_timeline);
        final View footer = inflater.inflate(R.layout.loading_more, null);
        footerButton = (Button) footer.findViewById(R.id.button_feed_get_more);

        final View empty = inflater.inflate(R.layout.empty_timeline, null);
        empty.setBackgroundColor(0);
        emptyView = (TextView) empty.findViewById(R.id.text_empty_hint);
        goCircleButton = (Button) empty.findViewById(R.id.btn_go_circle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AppUtil.dpToPx(activity, 50);

        emptyView.setLayoutParams(layoutParams);

        // Only the owner's go-to-circle button gets a click listener; it starts hidden, and
        // refreshList reveals it when feeds is empty.
        if (isSelf) {
            emptyView.setText(R.string.empty_timeline2);
            publishButton.setVisibility(View.VISIBLE);
            goCircleButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            goCircleButton.setOnClickListener(this);
        } else {
            emptyView.setText(R.string.empty_timeline3);
            emptyView.setVisibility(View.GONE);
        }

        // For example, ".../a.jpg" becomes ".../a.jpg_s.jpg", while a URL already ending in
        // "_s.jpg" is kept as is.
        if (!headUrl.endsWith("_s.jpg")) {
            headUrl = headUrl + "_s.jpg";
        }

        overListView.setHasHead(false);

        innerListView = overListView.getListView();
        innerListView.setBackgroundColor(0);
        // The footer is added as not selectable, so taps on it don't reach onItemClick; its own
        // button takes the click.
        innerListView.addFooterView(footer, null, false);

        // In onCreate feeds has not been filled yet, so the empty-state view becomes a header;
        // this shifts item positions by one, which onItemClick corrects.
        if (feeds.isEmpty()) {
            innerListView.addHeaderView(empty, null, false);
        }

        photoDialog = new LbListDialog(this);
        photoDialog.setTitle("选择照片");
        photoDialog.setItems(new String[] {
                "拍照", "相册选取"
        }, photoListener);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.btn_title_back);
        publishButton.setImageResource(R.drawable.btn_title_camera);
        titleView.setText("个人动态");

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        footerButton.setOnClickListener(this);

        innerListView.setOnItemClickListener(this);
        innerListView.setOnScrollListener(this);

        overListView.setOnOverListListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second_list);
        activity = this;
        inflater = LayoutInflater.from(this);
        requestManager = VolleyApi.getInstance(getApplicationContext());
        circleManager = CircleModel.getInstance(getApplicationContext());
        currentUser = UserInfoModel.getInstance(this).getCurrentUserInfo();
        userCache = new ChatDataHelper(activity);
        // readIntent must run before initViews, and the first page is requested with cursor 0 only
        // once the views exist.
        readIntent();
        initViews();
        requestManager.getUserDynamicList(userId, destId, 0, new TimelineLoadListener(this),
                new TimelineErrorListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            // Publishing is gated by checkPublish, but the statistics and report calls run whether
            // or not publishing is allowed.
            case R.id.button_right:
                checkPublish();
                StatisticsAgent.recordAction(this, "circle_mine_publish");
                RegisterEventReporter.reportRegDtXj(this);
                break;
            // Footer button, visible only under refreshList's five-post rule, opens the VIP
            // purchase for this user.
            case R.id.button_feed_get_more:
                VipBuyLauncher.startVipBuy(this, userId);
                StatisticsAgent.recordAction(this, "reg_gmhy_yhdt");
                RegisterEventReporter.reportRegGmhyYhdt(this);
                break;
            case R.id.btn_go_circle:
                openCircle();
                break;
        }
    }

    private void openCircle() {
        Intent intent = new Intent(this, CircleActivity.class);
        // A non-empty search key opens CircleActivity on tab 2; the key is then cleared, so the
        // next open uses the default tab.
        if (!TextUtils.isEmpty(circleManager.getSearchKey())) {
            intent.putExtra("which_tab", 2);
        }
        startActivity(intent);
        circleManager.setSearchKey("");
    }

    private void checkPublish() {

        // Checks run in order and stop at the first failure: {1,0,x,0} shows the avatar-review
        // dialog with menu type 1, {1,1,x,2} shows the daily-limit toast, and {1,1,x,0} opens the
        // photo picker.
        if (publishStatus[0] != 1) {
            showTipDialog("您当前信用等级未达到\n二星级，暂时无法发布动态！", "如何提升星级", 2);
        } else if (publishStatus[1] != 1) {
            showTipDialog("您头像未通过审核，\n无法发布动态。", "重新上传头像", 1);
        } else if (publishStatus[3] != 0) {
            AppUtil.showToast(this, "您今日发布的动态已达上限，明天再发布吧！");
        }
        else {
            photoDialog.show();
        }
    }

    void showTipDialog(String msg, String btn, int menuType) {
        // One dialog is created lazily and reused; each call replaces its message and negative
        // button, whose listener gets menuType (2 for the star-level checks, 1 for the avatar
        // check).
        if (tipDialog == null) {
            tipDialog = new LbDialog(activity);
        }
        tipDialog.setMessage(msg).setButton(DialogInterface.BUTTON_POSITIVE, "取消", null)
                .setButton(DialogInterface.BUTTON_NEGATIVE, btn, new TimelineMenuClickListener(this, menuType));
        tipDialog.show();
    }

    final void refreshList() {

        // The buy-VIP footer appears only for a non-member viewing someone else with exactly 5
        // posts, and that case also turns off load-more; with 4 or 6 posts it stays hidden.
        if (isMember || feeds.size() != 5 || isSelf) {
            footerButton.setVisibility(View.GONE);
        }
        else {
            footerButton.setVisibility(View.VISIBLE);
            overListView.setHasMore(false);
        }
        // The first call creates the adapter over feeds in compact mode and attaches it to the
        // list; later calls only notify it of changes.
        if (adapter == null) {
            adapter = new CircleFeedAdapter(activity, feeds, userCache, this);
            innerListView.setAdapter(adapter);
            adapter.setCompact(true);
        } else {
            adapter.notifyDataSetChanged();
        }

        // An empty feed shows the hint, plus the go-to-circle button for the owner, and turns off
        // load-more.
        if (feeds.isEmpty()) {
            if (isSelf) {
                goCircleButton.setVisibility(View.VISIBLE);
            }

            emptyView.setVisibility(View.VISIBLE);
            overListView.setHasMore(false);
        } else {
            emptyView.setVisibility(View.GONE);
            goCircleButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state, and getCount includes the header and footer, so load-more
        // starts once scrolling stops with the footer row in view.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            overListView.startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views, so with the empty-state header present, position 1 maps to
        // feeds index 0.
        final int headerViewsCount = innerListView.getHeaderViewsCount();
        CircleItem item = feeds.get(position - headerViewsCount);
        circleManager.setCurrentCircle(item);
        circleManager.openCircleDetail(activity, userId, headUrl, item.circleId, false, 0, null);
    }

    @Override
    public void onImageClick(CircleItem item, int index) {
        if (item == null) {
            return;
        }
        if (item.images == null) {
            return;
        }
        // An index at or past the image count, e.g. 3 for a three-image post, opens the post
        // detail instead of the image viewer.
        if (index >= item.images.length()) {
            if (currentUser != null) {
                circleManager.setCurrentCircle(item);
                circleManager
                        .openCircleDetail(activity, userId, headUrl, item.circleId, false, 0, null);
            }
            return;
        }

        // Without a current user, an image tap does nothing beyond the checks above.
        if (currentUser != null) {
            if (item.photoType == 1) {
                RegisterEventReporter.reportRegDtPtzp(this);
            }
            else if (item.photoType == 2) {
                RegisterEventReporter.reportRegDtJhzp(this);
            }
            // Type-2 photos open only for members or the owner, and other viewers get the
            // membership dialog; the viewer receives every image URL of the post and starts at
            // index.
            if (isMember || isSelf || item.photoType != 2) {
                ArrayList<String> allImages = new ArrayList<String>();
                for (int i = 0; i < item.images.length(); i++) {
                    allImages.add(item.images.optString(i));
                }
                circleManager.openImageDetail(activity, userId, item.uid, allImages, index);
            }
            else {
                showMemberDialog();
            }

        }
    }

    @Override
    public void onAvatarClick(long contactId, String nickname, int uid) {
        startActivity(ContactActivity.createIntent(activity, contactId, userId, 5, nickname, uid));
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
        // Members and the owner page on from the tms of the last loaded post, and no request is
        // sent while feeds is empty; other viewers get stopLoadMore(false), which ends paging
        // after the first batch.
        if (isMember || isSelf) {
            loadingMore = true;
            if (!feeds.isEmpty()) {
                long lastTms = feeds.get(feeds.size() - 1).tms;
                requestManager.getUserDynamicList(userId, destId, lastTms, new TimelineLoadListener(
                        this), new TimelineErrorListener(this));
            }
        } else {
            overListView.stopLoadMore(false);
        }
    }

    @Override
    public void onPraiseClick(CircleItem item) {
        if (item == null) {
            return;
        }
        // Own posts are skipped; for other users' posts, GiftListActivity opens with request code
        // 10, and onActivityResult handles that code by marking the post updated.
        if (item.uid != userId) {
            Intent intent = new Intent(activity, GiftListActivity.class);
            intent.putExtra("module", 3);
            intent.putExtra("dest_iid", item.uid);
            intent.putExtra("circle_iid", item.circleId);
            startActivityForResult(intent, 10);
            RegisterEventReporter.reportRegLwDtzs(this);
        }
    }

    @Override
    public void onGiftClick(CircleItem item) {
        RegisterEventReporter.reportRegDtPl(this);
        // If circleManager's flag is not set, the star-level tip with menu type 2 shows instead;
        // otherwise the detail screen opens with the fifth argument true, unlike the other
        // openCircleDetail calls here.
        if (!circleManager.isFlagSet()) {
            showTipDialog("星级达到一星，开启动态评论。", "如何提升星级", 2);
        }
        else if (item != null) {
            circleManager.setCurrentCircle(item);
            circleManager.openCircleDetail(activity, userId, headUrl, item.circleId, true, 0, null);
        }
    }

    @Override
    public void onCommentClick(CircleItem item) {
        if (item != null) {
            // Sends operation 4 for the post, and TimelineOperationListener receives the same code
            // and item to handle the reply; the report call below runs even when item is null.
            requestManager.dynamicOperation(userId, item.circleId, 4, null, item.uid, 0,
                    new TimelineOperationListener(this, 4, item), new TimelineErrorListener(this));
        }
        RegisterEventReporter.reportRegDtZan(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled: code 0 stores the returned "bg"
        // value, and code 10 passes the returned post id to markCircleUpdated with the user's
        // photo and the adapter.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0) {
                background = data.getIntExtra("bg", 0);
            }
            else if (requestCode == 10) {
                long circleId = data.getLongExtra("circle_iid", 0);
                circleManager.markCircleUpdated(feeds, circleId, currentUser.photo, userId, adapter);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When circleManager is pending, feeds is cleared and the first page is requested again
        // from cursor 0; clearing the flag afterwards means this happens once for each pending
        // mark.
        if (circleManager.isPending()) {
            feeds.clear();
            requestManager.getUserDynamicList(userId, destId, 0, new TimelineLoadListener(this),
                    new TimelineErrorListener(this));
            circleManager.setPending(false);
        } 
    }

    final boolean isGiftRequest() {
        return mode == 10;
    }

    private void showMemberDialog() {
        // The dialog is built once with both buttons; the negative button's
        // TimelineJoinClickListener handles becoming a member.
        if (memberDialog == null) {
            memberDialog = new LbDialog(this);
            memberDialog.setMessage("只有会员用户才有权利查看哦~")
                    .setButton(DialogInterface.BUTTON_POSITIVE, "忍住不看", null)
                    .setButton(DialogInterface.BUTTON_NEGATIVE, "成为会员", new TimelineJoinClickListener(this));
        }
        memberDialog.show();
    }
}
