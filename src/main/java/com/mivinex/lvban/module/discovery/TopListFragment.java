/*
 * Shows one ranking list page, picked by the type argument. Arguments set through newInstance are
 * read in onCreate. onCreateView builds the view only once and may start the first getRank
 * request. ToplistCallback and TopListErrorListener handle the reply. Guard pages (types 16 and
 * 17) set up TopListGuardCallback, which reads selectedUid and items. TopListScrollListener uses
 * the scroll fields and tipVisible to hide or show the tip while the list scrolls.
 */
package com.mivinex.lvban.module.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.common.frame.BaseFragment;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.guard.GuardTipHelper;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.userinfo.data.ContactRepository;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面
 */
public class TopListFragment extends BaseFragment implements View.OnClickListener, ScrollStateListener {


    /**
     * Drawables for the first three rank places, in order.
     */
    static final int[] rankIcons = new int[]{R.drawable.ic_toplist_first, R.drawable.ic_toplist_second,
                                             R.drawable.ic_toplist_third};
    /**
     * Static, so it is shared by every instance; TopListGuardCallback looks up the member with
     * this uid in items.
     */
    public static long selectedUid;
    private ToplistCallback successListener;
    private TopListErrorListener errorListener;
    ContactRepository contactService;
    long userId;
    int gender;
    String photoUrl;
    int type;
    /**
     * Width of one of three items per row, computed in onCreate.
     */
    int itemWidth;
    GuardTipHelper guardHelper;
    /**
     * Set only by onOpen and cleared by the error listener or onStop; it decides whether a pull
     * starts a new request.
     */
    boolean loading = false;
    /**
     * 保存所有item引用
     */
    List<RankMember> items = new ArrayList<RankMember>();
    RankMember placeholderItem = new RankMember();
    ToplistAdapter adapter;
    private View rootView;
    private View guardBar;
    private View rechargeButton;
    ListView listView;
    ToplistPagerFragment topListPanel;
    private boolean autoLoad = true;
    OverListView overListView;
    /**
     * Snapshot taken by TopListScrollListener when scrolling goes idle; onScroll compares against
     * it.
     */
    int scrollState;
    int firstVisiblePosition;
    int firstVisibleTop;
    TextView tipText;
    SimpleDraweeView photoView;
    /**
     * Set by updateTip; while false, TopListScrollListener leaves the tip views alone.
     */
    boolean tipVisible;
    LayoutInflater inflater;
    /**
     * True for types 16 and 17; it creates the contact and guard helpers and affects which views
     * onCreateView looks up.
     */
    boolean needsGuard = false;
    MatchManager matchManager;

    /**
     * @param type   这里检测pageType是为了区分排行榜各页面
     */
    public static TopListFragment newInstance(long userid, int gender, String photo, int type) {
        // The values go into the argument bundle, so readArguments can restore them after the
        // fragment is recreated.
        TopListFragment topListFragment = new TopListFragment();
        Bundle b = new Bundle();
        b.putLong("uid", userid);
        b.putInt("gender", gender);
        b.putString("photo", photo);
        b.putInt("type", type);
        topListFragment.setArguments(b);
        return topListFragment;
    }

    final void openContact(long memberId, int memberGender, String memberPhotoUrl) {
        // Opens the chat screen with the member as the partner and this user as the owner.
        Intent intent = ContactActivity.createIntent(getActivity(), memberId, userId, 5,
                                          memberPhotoUrl, memberGender);
        startActivity(intent);
    }

    /*
     * 更新提示 1.魅力排行（女）：90名以内显示上升值和排名，90名之后显示未上榜 2.身价排行（女）：显示上升值和排名
     * 3.富贵排行（男）：90名以内显示排名，90名之后提示再消费多少钻石就能上榜
     */
    void updateTip(RankMember item) {
        // A null item hides the tip and photo and leaves tipVisible unchanged.
        if (item == null) {
            tipText.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            return;
        }
        // Reset first, so any gender and type pair not handled below counts as having no tip.
        tipVisible = false;
        if (gender == 2) {
            if (type == 13) {// 魅力
                if (item.rank == 1) {
                    tipText.setText(String.format("", item.charm));
                } else if (1 < item.rank && item.rank <= 90) {
                    tipText.setText(String.format("今日魅力值上升%d 排名 %d", item.charm, item.rank));
                } else {
                    tipText.setText(String.format("今日魅力值上升%d 未上榜", item.charm));
                }
                tipVisible = true;
            } else if (type == 16) {// 身价
                // A cost or rank of zero or less means no rise today, so no rank is shown.
                if (item.cost <= 0 || item.rank <= 0) {
                    tipText.setText("今日身价还未上升");
                } else {
                    tipText.setText(String.format("今日身价上升%d 排名 %d", item.cost, item.rank));
                }
                tipVisible = true;
            }
        } else if (gender == 1) {
            if (type == 11) {// 富贵
                if (item.rank == 1) {
                    tipText.setText("排名 1 恭喜你成为“今日首富”");
                } else if (1 < item.rank && item.rank <= 90) {
                    // Ranks 2 to 90 format the rank and offset; from rank 91 on, only the offset
                    // still needed to get on the list is shown.
                    tipText.setText(String.format("", item.rank, item.offset));
                } else {
                    tipText.setText(String.format("再消费%d钻石就能上榜了！", item.offset));
                }
                tipVisible = true;
            }
        }

        if (tipVisible) {
            tipText.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);

            // 加载头像
            ImageLoader.loadCircleUrlWithPlaceholder(getActivity(), photoUrl, gender, photoView);
        } else {
            // With no tip, a type 15 page shows the guard bar only to users who are not VIP.
            if (type == 15) {
                boolean isVip = UserInfoModel.getInstance(getActivity()).isVip();
                guardBar.setVisibility(isVip ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void readArguments() {
        Bundle b = getArguments();
        if (b != null) {
            userId = b.getLong("uid");
            gender = b.getInt("gender");
            photoUrl = b.getString("photo");
            type = b.getInt("type");
            // Guard pages need a ContactRepository and a GuardTipHelper whose callback sends the
            // action for the selected member.
            needsGuard = (type == 16 || type == 17);
            if (needsGuard) {
                contactService = new ContactRepository();
                guardHelper = new GuardTipHelper();
                guardHelper.setListener(new TopListGuardCallback(this));

            }
        }
    }

    private void loadData() {
        if (getActivity() != null) {
            // Both listeners are made once and reused; errorListener also acts as the tag that
            // onStop cancels requests with.
            if (errorListener == null) {
                errorListener = new TopListErrorListener(this);
            }
            if (successListener == null) {
                successListener = new ToplistCallback(this);
            }
            // The spinner on the parent panel is hidden again by the error listener or by onStop.
            topListPanel.showLoading();
            VolleyApi.getInstance(getActivity().getApplicationContext()).getRank(userId, type, successListener,
                                                                   errorListener);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three views open a chat. The member is read from the view's tag, so a view with
            // no RankMember tag does nothing after the report.
            case 2131624857:
            case 2131624862:
            case 2131624867:
                RegisterEventReporter.reportRegJrzxTx(getActivity());
                // 进入聊天
                Object obj = v.getTag(2131623944);
                if (obj instanceof RankMember) {
                    RankMember item = (RankMember) obj;
                    openContact(item.uid, item.gender, item.avatar);
                }
                break;
            // The guard bar button starts buying VIP for the current user.
            case R.id.top_guard_btn:
                VipBuyLauncher.startVipBuy(getActivity(), userId);
                break;
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent pager fragment must already be registered under the "toplist" tag, because
        // loading calls show and hide its spinner.
        topListPanel = (ToplistPagerFragment) getActivity().getSupportFragmentManager()
                               .findFragmentByTag("toplist");
        readArguments();
        // For example, a 1080 px wide screen with a 12 px margin gives (1080 - 48) / 3 = 344 px
        // per item: four margins and three items.
        itemWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - getResources()
                                                                                              .getDimensionPixelSize(R.dimen.top_item_margin) * 4) / 3;

        matchManager = MatchManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 当返回排行榜时，不会重新创建View树，需读出保存的实例，并从其父View中移除再返回
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_list, container, false);
            overListView = (OverListView) rootView.findViewById(R.id.top_list_over_list);
            overListView.setOnOverListListener(this);

            listView = overListView.getListView();
            // The tip and guard views are looked up on every page except male guard pages, so on
            // those pages the fields stay null.
            if (!needsGuard || gender == 2) {// 男性有时需要显示引导条，女性有时需显示头像和提示
                tipText = (TextView) rootView.findViewById(R.id.top_list_tip_text);
                photoView = (SimpleDraweeView) rootView.findViewById(R.id.top_list_photo);
                tipText.setOnClickListener(this);
                photoView.setOnClickListener(this);
                guardBar = rootView.findViewById(R.id.top_guard_bar);
                rechargeButton = rootView.findViewById(R.id.top_guard_btn);
                rechargeButton.setOnClickListener(this);
            }

            // The scroll listener only changes the tip views when tipVisible is set, so it is
            // attached on every page.
            listView.setOnScrollListener(new TopListScrollListener(this));
            this.inflater = inflater;
        }
        // 每次onCreateView临走时都要移除否则再使用view时失败(因为本来已经有parent)
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Only the first onCreateView loads data; returning to the page reuses the kept view
        // without a new request, unless setAutoLoad(true) is called again.
        if (autoLoad) {
            loadData();
            autoLoad = false;
        }
        return rootView;
    }

    @Override
    public void onOpen() {
        // A pull while a request is in flight just ends the refresh indicator instead of sending a
        // second request.
        if (loading) {
            overListView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
        } else {
            loading = true;
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests tagged with errorListener are dropped, so their replies never reach a
        // stopped fragment; a loading state is then reset by hand.
        VolleyApi.getInstance(getActivity().getApplicationContext()).cancelRequests(errorListener);
        if (loading) {
            topListPanel.hideLoading();
            overListView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
            loading = false;
        }
    }

    public int getType() {
        // A type of zero or less is read again from the arguments; a missing bundle throws, which
        // is caught, and the old value is returned.
        if (type <= 0) {
            try {
                type = getArguments().getInt("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * 打开页面的时候， 如果不需要自动加载数据， 那么在onCreateView()时， 不会自动加载数据
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the adapter redraws and a view event named after the
        // type is recorded.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            StatisticsAgent.recordAction(getActivity(), "view_toplist_" + type);
        }

    }
}
