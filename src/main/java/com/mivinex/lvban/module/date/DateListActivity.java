/*
 * Lists theme dates for the current user, first from the DateModel cache and then from the server
 * through VolleyApi, with filtering, publishing, pull-to-refresh and load-more. OverListView calls
 * onOpen to reload from the start and onClose to fetch the page after the cursor in lastDateId.
 * The loading and loadingMore flags keep a second request from starting while one runs. Replies
 * come through listener objects built with this activity, which is why several fields are
 * package-private. A successful return from the publish or detail screen triggers a fresh load,
 * and onStop hands the list back to the cache through replaceDates.
 */
package com.mivinex.lvban.module.date;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.FilterCallback;
import com.mivinex.lvban.common.widget.FilterPopup;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.List;

public class DateListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScrollStateListener, FilterCallback {

    private ImageButton backButton;
    ImageButton addButton;
    private ImageButton filterButton;
    private TextView titleView;
    private ProgressBar progressBar;

    OverListView overListView;
    ListView listView;
    private DateListAdapter adapter;
    private LayoutInflater inflater;
    private FilterPopup filterMenu;
    private SharedPreferences prefs;
    private LbDialog filterDialog;

    private VolleyApi dateService;
    UserInfo currentUser;
    DateModel dateCache;

    /**
     * Four filter values sent with every list request; index 3 starts at 1 and is forced to 0 when
     * there is no current user.
     */
    private int[] filterValues = new int[]{0, 0, 0, 1};
    /**
     * Paging cursor for load-more. It is seeded with the timestamp, not the id, of the last cached
     * date.
     */
    long[] lastDateId = new long[1];
    /**
     * Restriction flags: index 0 blocks both joining and publishing (it is also passed on as
     * limit_avatar), index 1 blocks joining, and index 2 blocks publishing.
     */
    int[] limits = new int[]{0, 0, 0};
    boolean loading = false;
    boolean loadingMore = false;
    boolean filterChanged = false;
    TipPopup actionSheet;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finish();
        } else if (v.getId() == R.id.right_img_btn) {
            // Publishing is blocked by flag 0 or flag 2. Otherwise the publish screen opens with
            // request code 1, so onActivityResult reloads afterwards.
            if (limits[0] == 1 || limits[2] == 1) showLimitDialog(2);
            else {
                if (currentUser != null) {
                    Intent intent = new Intent(this, DatePublishActivity.class);
                    intent.putExtra("user_id", currentUser.id);
                    intent.putExtra("gender", currentUser.gender);
                    startActivityForResult(intent, 1);
                }
            }
        } else if (v.getId() == R.id.right_btn_next) {
            filterMenu.showBelow(v);
        } else if (v.getId() == R.id.date_avatar) {
            // Avatar views carry the user id as a Long under the date_info tag key; any other tag
            // is ignored.
            Object o = v.getTag(R.id.date_info);
            if (o instanceof Long && currentUser != null) {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("id", (Long) o);
                intent.putExtra("type", 5);
                intent.putExtra("userId", currentUser.id);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.date_action) {
            // The action button's plain tag is the list position, which is used to look the date
            // up in the cache.
            Object o = v.getTag();
            if (o instanceof Integer && currentUser != null) {
                DateInfo date = dateCache.getDate((Integer) o);
                if (date != null) {
                    // The creator's own date opens the detail screen (request code 2) instead of
                    // signing up.
                    if (date.userId == currentUser.id) {
                        Intent intent = new Intent(this, DateDetailActivity.class);
                        intent.putExtra("date_position", (Integer) o);
                        intent.putExtra("user_id", currentUser.id);
                        intent.putExtra("date_id", date.dateId);
                        startActivityForResult(intent, 2);
                    } else {
                        // States 1 and 2 cancel the signup (operation 0), and state 4 does
                        // nothing. Any other state joins (operation 1) unless flag 0 or flag 1
                        // blocks it.
                        if (date.state == 1 || date.state == 2) {
                            dateService.dealDating(currentUser.id, date.dateId, 0, new DateListSignUpListener(this),
                                    new DateListErrorListener(this));
                        } else if (date.state == 4) {
                        } else {
                            if (limits[0] == 1 || limits[1] == 1)
                                showLimitDialog(1);
                            else
                                dateService
                                        .dealDating(currentUser.id, date.dateId, 1, new DateListSignUpListener(this), new DateListErrorListener(this));
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.member_avatar_0 || v.getId() == R.id.member_avatar_1
                || v.getId() == R.id.member_avatar_2 || v.getId() == R.id.member_avatar_3) {
            Object o = v.getTag(R.id.date_info);
            if (o instanceof Long && currentUser != null) {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("id", (Long) o);
                intent.putExtra("type", 5);
                intent.putExtra("userId", currentUser.id);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_list);
        inflater = LayoutInflater.from(this);

        initToolbar("主题约会");
        overListView = (OverListView) findViewById(R.id.overListView);
        overListView.setOnOverListListener(this);
        listView = overListView.getListView();
        listView.setDivider(getResources().getDrawable(R.color.date_list_divider));
        // The 20 dp divider is converted to pixels; for example, at density 2.0 it is 40 px.
        listView.setDividerHeight((int) (20 * getResources().getDisplayMetrics().density));
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);

        dateCache = DateModel.getInstance(getApplicationContext());
        dateService = VolleyApi.getInstance(getApplicationContext());
        currentUser = UserInfoModel.getInstance(getApplicationContext()).getCurrentUserInfo();
        if (currentUser != null)
            prefs = getApplication().getSharedPreferences(String.valueOf(currentUser.id), MODE_PRIVATE);

        filterMenu = new FilterPopup(this);
        filterMenu.setListener(this);
        // Shows the cached list first and then starts the server refresh.
        refreshDates();
    }

    private void initToolbar(String title) {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        backButton = (ImageButton) findViewById(R.id.left_btn);
        backButton.setImageResource(R.drawable.left_back_btn_normal);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        filterButton = (ImageButton) findViewById(R.id.right_btn_next);
        filterButton.setImageResource(R.drawable.chat_btn_more_normal);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(this);

        addButton = (ImageButton) findViewById(R.id.right_img_btn);
        addButton.setImageResource(R.drawable.date_add_btn_selector);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    void bindDateList(List<DateInfo> dateList) {
        if (dateList != null) {
            // The adapter is created once from the first list. Later calls only notify it, so a
            // different list passed in later is not handed over; updates must land in the list the
            // adapter already holds.
            if (adapter == null) {
                adapter = new DateListAdapter(dateList, this);
                adapter.setClickListener(this);
                listView.setAdapter(adapter);
                // The scroll listener is attached together with the first adapter, so it is
                // registered only once.
                listView.setOnScrollListener(new DateListScrollListener(this));
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void dismissFilterDialog() {
        if (filterDialog != null) {
            if (filterDialog.isShowing())
                filterDialog.dismiss();
            // The reference is cleared so that showLimitDialog builds a new dialog after onStop.
            filterDialog = null;
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // The add button is hidden while the progress bar shows, and hideProgress brings it back.
        addButton.setVisibility(View.INVISIBLE);
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * op 1 is joining and op 2 is publishing. When limits[op] is set, the star-level text stays
     * and the star button is used. Otherwise, if flag 0 is set, the avatar text replaces it.
     * Example: op 2 with limits {1,0,0} shows the avatar message, while {1,0,1} keeps the star
     * message.
     */
    private void showLimitDialog(int op) {
        String text = "";
        String btnText = "";
        if (op == 1) {
            text = "您的信用等级太低，提升星级可开启浪漫约会。";
        } else if (op == 2) {
            text = "您的星级太低，提升星级可开启浪漫约会。";
        }
        if (limits[op] == 1) {
            btnText = "如何提升星级？";
        } else if (limits[0] == 1) {
            text = "您的头像没有通过审核，没有头像，别人怎么和您约会呢？";
            btnText = "重新上传头像";
        }
        if (filterDialog == null) {
            filterDialog = new LbDialog(this);
        }
        filterDialog.setMessage(text).setButton(Dialog.BUTTON_POSITIVE, "取消", null).setButton(Dialog.BUTTON_NEGATIVE, btnText,
                new DateListDialogListener(this));
        filterDialog.show();
    }

    private void refreshDates() {
        if (currentUser != null) {
            // Cached dates are only bound when the cache for this user is not empty. The cursor is
            // set from the last entry of getDates.
            List<DateInfo> dateList = dateCache.loadDates(currentUser.id);
            if (!dateList.isEmpty()) {
                List<DateInfo> dates = dateCache.getDates();
                bindDateList(dates);

                if (dates != null && !dates.isEmpty()) {
                    DateInfo last = dates.get(dates.size() - 1);
                    if (last != null)
                        lastDateId[0] = last.timestamp;
                }
            }
        }
        // Marks this as a full refresh, so loadDates shows the progress bar.
        loading = true;
        if (!hasCurrentUser())
            filterValues[3] = 0;
        loadDates(0);
    }

    void loadDates(long lastId) {
        if (currentUser != null) {
            // The progress bar is shown only for full refreshes, not for load-more.
            if (loading)
                showProgress();
            // No request is sent without a current user. A lastId of 0 asks for the first page.
            dateService.getDatings(currentUser.id, lastId, filterValues, new DateListLoadListener(this),
                    new DateListErrorListener(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (currentUser != null) {
            Intent intent = new Intent(this, DateDetailActivity.class);
            intent.putExtra("date_position", position);
            intent.putExtra("user_id", currentUser.id);
            // The restriction flags travel with the intent, so the detail screen can block joining
            // on its own.
            intent.putExtra("limit_avatar", limits[0]);
            intent.putExtra("limit_join", limits[1]);
            DateInfo date = dateCache.getDate(position);
            if (date != null)
                intent.putExtra("date_id", date.dateId);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onOpen() {
        // A pull-to-refresh during any load is closed at once with the current time label instead
        // of starting a second request.
        if (!loading && !loadingMore) {
            loading = true;
            loadDates(0);
        } else
            overListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
    }

    @Override
    public void onFilter(int[] filter) {
        // Input that is null or does not have exactly four entries is ignored.
        if (filter != null && filter.length == 4) {
            filterValues[0] = filter[0];
            filterValues[1] = filter[1];
            filterValues[2] = filter[2];
            filterValues[3] = filter[3];
            // The values are copied before this check, so a rejected filter still stays in
            // filterValues for the next load.
            if (filterValues[3] == 1 && !hasCurrentUser()) {
                AppUtil.showToast(getApplicationContext(), "抱歉，请先前往主菜单筛选页选择城市。");
            } else {
                loading = true;
                // filterChanged marks that the next reply comes from a new filter.
                filterChanged = true;
                loadDates(0);
            }
        }
    }

    @Override
    public void onClose() {
        // Load-more continues from the lastDateId cursor; if a load is running, the footer is
        // stopped right away.
        if (!loading && !loadingMore) {
            loadingMore = true;
            loadDates(lastDateId[0]);
        } else
            overListView.stopLoadMore(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is publishing and 2 is the detail screen; other codes and cancelled
        // results do not reload.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            loading = true;
            loadDates(0);
        }
    }

    private boolean hasCurrentUser() {
        return currentUser != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the date-guide preference is set, DateListRefreshTask runs 500 ms after resume.
        if (AppPrefs.getDateGuide(this)) {
            Handler handler = new Handler();
            handler.postDelayed(new DateListRefreshTask(this), 500l);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before release, so the popup no longer calls back into a
        // destroyed activity.
        if (filterMenu != null) {
            filterMenu.setListener(null);
            filterMenu.release();
            filterMenu = null;
        }
    }

    @Override
    protected void onStop() {
        // Popups are closed before stopping, and the reference is cleared so a later use builds a
        // new one.
        if (actionSheet != null) {
            actionSheet.hide();
            actionSheet = null;
        }
        dismissFilterDialog();
        super.onStop();
        // The cache is updated for this user after super.onStop, and only when a user exists.
        if (currentUser != null)
            dateCache.replaceDates(currentUser.id);
    }

}
