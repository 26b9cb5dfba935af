/*
 * Shows one date's details and the people who signed up for it, and lets the viewer join, cancel,
 * or (as the creator) manage it. onCreate binds whatever the shared DateModel cache holds at the
 * passed list position right away, and also asks VolleyApi for fresh details when a user id is
 * present. Results come back through listener objects built with this activity; the error listener
 * gets a code per request (1 detail, 2 signup, 4 member page). The fields the listeners need are
 * package-private. bindDate fills the views and refreshMemberGrid. Members are fetched twelve ids
 * at a time when a drag reaches the bottom of the scroll view or grid.
 */
package com.mivinex.lvban.module.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.EmbedGridView;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DateDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * Cache index of the date in the list screen; it is -1 when the intent carries none, and then
     * the cache lookup is made with -1.
     */
    private int datePosition;
    long dateId;
    DateInfo dateInfo;
    VolleyApi dateService;
    private DateModel dateCache;

    private TextView titleView;
    private ImageButton backButton;
    Button actionButton;
    private ProgressBar progressBar;
    private ScrollView scrollView;

    LayoutInflater inflater;
    private SimpleDraweeView avatarView;
    private NetworkImageView avatarImage;
    View loadingView;
    private TextView nameView;
    private TextView remarkView;
    private TextView dateTitleView;
    private TextView typeView;
    private TextView modeView;
    private TextView timeView;
    private TextView placeView;
    private TextView countView;
    private EmbedGridView gridView;

    private DateDetailUserAdapter memberAdapter;
    private int gridSpacing;
    private int pageIndex = 0;
    /**
     * members holds users already fetched; memberIds is the full id list that loadMoreMembers
     * pages through in steps of 12.
     */
    List<UserInfo> members = new ArrayList<>();
    List<Long> memberIds = new ArrayList<>();
    boolean hasMore = true;
    boolean loadingMembers = false;
    /**
     * Raw screen Y of the last ACTION_DOWN, used to tell an upward drag from a downward one.
     */
    private int touchStartY;

    private static final String[] manageOptions = new String[]{"查看报名的人", "删除活动"};
    private AlertDialog manageDialog;

    boolean isManager;
    long userId;
    int joinState;
    /**
     * Restriction flags from the list screen: a value of 1 means the user may not join. limitJoin
     * is checked before limitAvatar when the dialog text is chosen.
     */
    int limitAvatar;
    int limitJoin;
    /**
     * Set while a signup request may be in flight so that repeated taps do not send duplicates; it
     * is cleared here only on paths that send nothing.
     */
    boolean joining;

    private LbDialog lbDialog;

    private MatchManager matchManager;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finish();
        } else if (v.getId() == R.id.right_btn) {
            // The creator gets the management menu; anyone else goes to the join or cancel flow
            // driven by joinState.
            if (isManager) {
                showManageDialog();
            } else {
                joinDate();
            }
        } else if (v.getId() == R.id.avatarImage && dateInfo != null) {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("id", dateInfo.userId);
            intent.putExtra("type", 5);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_detail);

        matchManager = MatchManager.getInstance(this);
        // initToolbar must run before bindDate, because bindDate writes to actionButton, which
        // only initToolbar assigns.
        initToolbar("约会详情");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatarImage);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.nameView);
        remarkView = (TextView) findViewById(R.id.remarkView);
        dateTitleView = (TextView) findViewById(R.id.dateTitle);
        typeView = (TextView) findViewById(R.id.typeView);
        modeView = (TextView) findViewById(R.id.modeView);
        timeView = (TextView) findViewById(R.id.timeView);
        placeView = (TextView) findViewById(R.id.placeView);
        countView = (TextView) findViewById(R.id.countView);
        avatarImage = (NetworkImageView) findViewById(R.id.themeImage);
        avatarImage.setDefaultImageResId(R.drawable.qn_default_round_small);
        inflater = LayoutInflater.from(this);
        gridView = (EmbedGridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        // The grid and the scroll view both forward touches to onTouch, so a drag on either one
        // can trigger paging.
        gridView.requestDisallowInterceptTouchEvent(false);
        gridView.setOnTouchListener(this);
        loadingView = findViewById(R.id.loadingView);
        gridSpacing = (int) getResources().getDimension(R.dimen.gridSpacing);

        dateCache = DateModel.getInstance(getApplicationContext());
        dateService = VolleyApi.getInstance(getApplicationContext());
        userId = getIntent().getLongExtra("user_id", 0);
        dateId = getIntent().getLongExtra("date_id", 0);
        datePosition = getIntent().getIntExtra("date_position", -1);
        // The cached entry is read first so the screen can show something before the network
        // answers.
        dateInfo = dateCache.getDate(datePosition);
        if (userId != 0) {
            // An explicit date_id takes priority over the cached entry's id. With no user id, no
            // detail request is sent.
            if (dateId != 0) {
                dateService.getDatingDetail(userId, dateId, new DateDetailLoadListener(this), new DateDetailErrorListener(this, 1));
            } else if (dateInfo != null) {
                dateService.getDatingDetail(userId, dateInfo.dateId, new DateDetailLoadListener(this), new DateDetailErrorListener(this, 1));
            }
        }
        limitAvatar = getIntent().getIntExtra("limit_avatar", 0);
        limitJoin = getIntent().getIntExtra("limit_join", 0);
        // Binds the cached data synchronously; fresher data may replace it later through the load
        // listener.
        bindDate();
    }

    final void bindDate() {
        if (dateInfo != null) {
            // Manager means the viewer created this date; that choice drives the button label and
            // the click behaviour.
            isManager = dateInfo.userId == userId;
            // The suffix check keeps the photo URL from growing on each rebind, since the field is
            // modified in place on the cached object.
            if (!dateInfo.photo.endsWith("_s.jpg")) {
                dateInfo.photo += "_s.jpg";
            }
            ImageLoader.loadUrlWithPlaceholder(this, dateInfo.photo, dateInfo.gender, avatarView);
            nameView.setText(matchManager.resolveRemarkName(dateInfo.userId, dateInfo.name));
            // Gender 2 and 1 get different badges; any other value leaves the badge already on the
            // view unchanged.
            if (dateInfo.gender == 2) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.membericon0, 0);
            } else if (dateInfo.gender == 1) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.membericon1, 0);
            }
            dateTitleView.setText(dateInfo.title);

            if (dateInfo.theme != null && !TextUtils.isEmpty(dateInfo.theme.picUrl)) {
                avatarImage.setImageUrl(dateInfo.theme.picUrl, dateService.getImageLoader());
            } else {
                avatarImage.setImageUrl("http://localhost", dateService.getImageLoader());
            }

            // Type and payType values outside the listed cases leave the view's previous text as
            // it is.
            switch (dateInfo.type) {
                case 1:
                    typeView.setText("约会");
                    break;
                case 2:
                    typeView.setText("聚会");
                    break;
            }

            switch (dateInfo.payType) {
                case 1:
                    modeView.setText("我请客");
                    break;
                case 2:
                    modeView.setText("你买单");
                    break;
                case 3:
                    modeView.setText("AA制");
                    break;
            }
            timeView.setText(DateFormatUtil.formatMonthDayTime(dateInfo.time));
            // An empty place shows only the city name; otherwise R.string.place_text combines the
            // city and the place.
            if (TextUtils.isEmpty(dateInfo.place)) {
                placeView.setText(dateCache.getUserName(dateInfo.cityId));
            } else {
                placeView.setText(getString(R.string.place_text, dateCache.getUserName(dateInfo.cityId), dateInfo.place));
            }

            if (isManager) {
                actionButton.setText("活动管理");
                actionButton.setTextColor(getResources().getColor(R.color.red));
            } else {
                // joinState is only updated for non-managers. States 1 and 2 both show the cancel
                // label, but joinDate only cancels for state 1 and shows a toast for state 2.
                joinState = dateInfo.state;
                Logger.debug("DateDetailActivity", "showDate state:" + joinState);
                if (dateInfo.state == 1 || dateInfo.state == 2)
                    actionButton.setText("取消报名");
                else
                    actionButton.setText("报名活动");
                actionButton.setTextColor(getResources().getColor(R.color.green));
            }
            countView.setText(getString(R.string.join_count, dateInfo.joinNum));
            // Refreshes the grid after each bind so the member list matches the new date data.
            refreshMemberGrid();
        }
    }

    private void initToolbar(String title) {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        backButton = (ImageButton) findViewById(R.id.left_btn);
        backButton.setImageResource(R.drawable.left_back_btn_normal);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        actionButton = (Button) findViewById(R.id.right_btn);
        actionButton.setText("报名活动");
        actionButton.setBackgroundDrawable(null);
        actionButton.setOnClickListener(this);
        actionButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * With forSelf the list is opened for the viewer's own id, otherwise for the creator's id. If
     * dateInfo is missing the id stays 0.
     */
    void openMemberList(boolean forSelf) {
        long mid = 0;
        if (forSelf)
            mid = userId;
        else if (dateInfo != null)
            mid = dateInfo.userId;
        Intent intent = new Intent(this, DateMemberActivity.class);
        intent.putExtra("user_id", mid);
        intent.putExtra("msg_type", 2);
        intent.putExtra("title", "查看报名的人");
        intent.putExtra("is_manager", isManager);
        startActivity(intent);
    }

    private void openContact(int position) {
        UserInfo user = null;
        // Grid positions outside the loaded members are ignored, so a stale click does nothing.
        if (position >= 0 && position < members.size())
            user = members.get(position);
        if (user != null) {
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("id", user.id);
            intent.putExtra("userId", userId);
            intent.putExtra("type", 5);
            startActivity(intent);
        }
    }

    final void refreshMemberGrid() {
        // The adapter is created once and given this activity; later calls only notify it so the
        // grid redraws from the current data.
        if (memberAdapter == null) {
            memberAdapter = new DateDetailUserAdapter(this);
            gridView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    private void showManageDialog() {
        // The dialog is built on first use and reused; item choices go to
        // DateDetailDialogListener. onStop dismisses it if it is showing.
        if (manageDialog == null) {
            manageDialog = new AlertDialog.Builder(this).setTitle("活动管理")
                    .setItems(manageOptions, new DateDetailDialogListener(this)).create();
        }
        manageDialog.show();
    }

    private void joinDate() {
        if (!joining) {
            joining = true;
            // joinState 1 sends dealDating with 0 (cancel), and joinState 0 sends it with 1
            // (join). States 2 and 3 only show a toast.
            if (joinState == 1) {
                // 取消参加
                dateService.dealDating(userId, dateId, 0, new DateSignupListener(this),
                        new DateDetailErrorListener(this, 2));
            } else if (joinState == 0) {
                // 参加
                if (limitAvatar == 1 || limitJoin == 1) {
                    showLimitDialog();
                    joining = false;
                } else {
                    dateService.dealDating(userId, dateId, 1, new DateSignupListener(this),
                            new DateDetailErrorListener(this, 2));
                }
            } else if (joinState == 2) {
                AppUtil.showToast(getApplicationContext(), "您已通过报名，不能取消参加");
                joining = false;
            } else if (joinState == 3) {
                AppUtil.showToast(getApplicationContext(), "活动已过期，不能报名参加");
                joining = false;
            }
        }
    }

    private void loadMoreMembers() {
        // Nothing happens while a page is loading, once hasMore is false, or before any ids are
        // known.
        if (hasMore && !loadingMembers && !memberIds.isEmpty()) {
            loadingMembers = true;
            // Example: with 30 ids and pageIndex 2, offset is 24 and count is min(36, 30) = 30, so
            // ids 24 to 29 are requested and pageIndex becomes 3. The next call gets offset 36 ≥
            // 30 and returns early.
            int offset = pageIndex * 12;
            if (offset >= memberIds.size()) {
                // Past the end no request is sent, so the busy flag is reset here right away.
                loadingMembers = false;
                return;
            }

            int count = Math.min(offset + 12, memberIds.size());
            loadingView.setVisibility(View.VISIBLE);
            // pageIndex advances before the reply arrives, so a failed page is not requested again
            // by this method.
            pageIndex++;
            List<Long> list = memberIds.subList(offset, count);
            // Only the slice of ids is sent, as a JSON array.
            JSONArray ids = new JSONArray(list);
            dateService.getDatingMembers(ids, new DateMoreUsersListener(this), new DateDetailErrorListener(this, 4));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openContact(position);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (manageDialog != null && manageDialog.isShowing()) {
            manageDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // load the next page of members once an upward drag reaches the bottom
                int dy = touchStartY - y;
                if (dy > 0 && v instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) v;
                    View child = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    // The content bottom is the last child's bottom plus the bottom padding.
                    int contentBottom = child.getBottom() + viewGroup.getPaddingBottom();
                    int height = viewGroup.getHeight();
                    // Example: if height is 800 and contentBottom is 2000, paging starts only once
                    // scrollY ≥ 1200, that is, when the view is scrolled to the very bottom.
                    // Content that fits the view pages on any upward drag.
                    if (height < contentBottom) {
                        int scrollY = viewGroup.getScrollY();
                        if (scrollY >= contentBottom - height) {
                            loadMoreMembers();
                        }
                    } else {
                        loadMoreMembers();
                    }
                }
        }
        // Returning false lets the scroll view and the grid still handle the touch themselves.
        return false;
    }

    private void showLimitDialog() {
        String text = "";
        String btnText = "";
        // limitJoin takes precedence: when both flags are 1, the star-level message is shown.
        if (limitJoin == 1) {
            text = "您的信用等级太低，提升星级可开启浪漫约会。";
            btnText = "如何提升星级？";
        } else if (limitAvatar == 1) {
            text = "您的头像没有通过审核，没有头像，别人怎么和您约会呢？";
            btnText = "重新上传头像";
        }

        // One LbDialog is reused. The positive button only closes it, and the negative button goes
        // to DateDetailStarListener.
        if (lbDialog == null) {
            lbDialog = new LbDialog(this);
        }
        lbDialog.setMessage(text)
                .setButton(Dialog.BUTTON_POSITIVE, "取消", null)
                .setButton(Dialog.BUTTON_NEGATIVE, btnText, new DateDetailStarListener(this));
        lbDialog.show();
    }
}
