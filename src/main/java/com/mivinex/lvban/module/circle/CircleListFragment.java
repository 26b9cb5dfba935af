/*
 * Shows a pull-to-refresh feed of circle items for the current user, filtered by the type
 * argument. onCreateView starts LoadLocalDataTask, which shows cached items and then calls onOpen
 * to fetch the newest page; onClose fetches older pages after lastItemIdHolder[0]. Replies arrive
 * in CircleListResponseCallback or CircleListErrorCallback, which read and write this fragment's
 * package-visible fields and call updateAdapter. The refreshing and loadingMore flags let only one
 * list request run at a time. Clicks hand off to CircleModel or start other activities, and
 * onDetach saves the non-empty list through CircleModel.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.chat.emoticon.ChatDataHelper;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// 圈子动态列表
public class CircleListFragment extends Fragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback, ScrollStateListener,
        Refreshable, CircleItemListener {

    private static final String TAG = "CircleListFragment";
    private View rootView;
    private ListView listView;
    private View newMessageHeader;
    private View pullRefreshTipView;
    private SimpleDraweeView headerAvatar;
    private TextView newMessageText;

    /**
     * Read from the arguments. Type 1 adds the new-message header and registers with MainModel,
     * and type 3 stores the dynamic version after a refresh; other values get neither.
     */
    int type;
    long userId;

    /**
     * Shared with CircleFeedAdapter and changed in place by the callbacks. Replacing the list
     * object would leave the adapter showing the old one.
     */
    List<CircleItem> circleItems = new ArrayList<>();
    CircleFeedAdapter circleAdapter;

    OverListView overListView;

    CircleModel circleDataManager;
    private VolleyApi service;
    CircleHost circleActivity;
    /**
     * One-element arrays passed into JsonProtocol.parseCircleList so the parser can fill them.
     * onClose uses lastItemIdHolder[0] as the paging cursor.
     */
    long[] lastItemIdHolder = new long[1];
    int[] sessionIdHolder = new int[]{-1};
    List<Long> pendingIds = new ArrayList<>();
    private int pageCount = 0;
    UserInfo currentUser;
    /**
     * Only one of these is set while a request runs. The response callback checks refreshing first
     * to decide between replacing and appending items.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    /**
     * True while pullRefreshTipView is attached, so updateAdapter removes it only once.
     */
    private boolean headerAdded = false;
    private Handler handler = new Handler();

    private Dialog loadingDialog;
    private LbDialog notMemberDialog;
    private ChatDataHelper chatAdapter;
    /**
     * onImageClick checks index 0: when it is 0, items with photoType 2 open the member dialog
     * instead of the image viewer.
     */
    int[] permissionHolder = new int[1];// 查看权限，0表示非会员

    /**
     * The type is kept in the arguments bundle, and readArguments reads it back in onCreate.
     */
    public static CircleListFragment newInstance(final int type) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A lastId of 0 asks for the first page, and only that request shows the host's loading
     * indicator. Each request gets its own pair of response and error callbacks.
     */
    private void loadDynamics(long lastId, JSONArray lids) {
        if (lastId == 0 && isVisible()) {
            circleActivity.showLoading();
        }
        service.getDynamicList(userId, type, lastId, null, new CircleListResponseCallback(this),
                new CircleListErrorCallback(this));
    }


    /**
     * Type 1 gets a new-message header that starts hidden and is shown when CircleModel reports a
     * positive count for this user. Other types get an empty placeholder view. Every type then
     * gets the pull-refresh tip, which updateAdapter removes once items exist.
     */
    private void addHeaders(LayoutInflater inflater, ListView listView) {
        if (listView == null || inflater == null)
            return;
        if (type == 1) {
            int giftCount = circleDataManager.getGiftCount(userId);
            View headerView = inflater.inflate(R.layout.header_new_message, null);
            newMessageHeader = headerView.findViewById(R.id.layout_new_content);
            headerAvatar = (SimpleDraweeView) newMessageHeader.findViewById(R.id.myhead);
            newMessageText = (TextView) newMessageHeader.findViewById(R.id.new_message);
            headerAvatar.setOnClickListener(this);
            newMessageText.setOnClickListener(this);
            listView.addHeaderView(headerView, null, false);
            showNewMessageHeader(false, 0, null, 0);
            if (giftCount > 0) {
                CommentBean commentBean = circleDataManager.getCircle(userId);
                if (commentBean != null) {
                    showNewMessageHeader(true, giftCount, commentBean.avatarUrl, commentBean.avatarType);
                }
            }
        } else {
            listView.addHeaderView(new View(getActivity()));
        }
        pullRefreshTipView = inflater.inflate(R.layout.end_list, null);
        TextView tip = (TextView) pullRefreshTipView.findViewById(R.id.end_list);
        tip.setText("尝试下拉刷新");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 50 dp top margin is converted to pixels for this device.
        layoutParams.topMargin = AppUtil.dpToPx(getActivity(), 50);
        tip.setLayoutParams(layoutParams);
        listView.addHeaderView(pullRefreshTipView, null, false);
        headerAdded = true;
    }


    /**
     * Does nothing when newMessageHeader is null, which is the case for every type but 1. For
     * example, a count of 3 shows "3条新消息" with the avatar loaded from avatarUrl.
     */
    final void showNewMessageHeader(boolean show, int count, String avatarUrl, int gender) {
        if (newMessageHeader != null) {
            if (show) {
                ImageLoader.loadCircleUrlWithPlaceholder(getActivity(), avatarUrl, gender, headerAvatar);
                newMessageText.setText(count + "条新消息");
                newMessageHeader.setVisibility(View.VISIBLE);
            } else {
                newMessageHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog is built on first use and then reused. The positive button has no listener and
     * only closes it; the negative button opens the purchase flow through NotMemberDialogListener.
     */
    private void showNotMemberDialog() {
        if (notMemberDialog == null) {
            notMemberDialog = new LbDialog(getActivity());
            notMemberDialog.setMessage("只有会员用户才有权利查看哦~")
                    .setButton(DialogInterface.BUTTON_POSITIVE,
                            getResources().getString(R.string.cancal), null)
                    .setButton(DialogInterface.BUTTON_NEGATIVE,
                            getResources().getString(R.string.cirlce_member_buy), new NotMemberDialogListener(this));
        }
        notMemberDialog.show();
    }


    /**
     * Without arguments, type stays 0. For type 1 this fragment becomes MainModel's listener, so
     * onResult gets called; onDestroy removes it again.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
        if (type == 1) {
            MainModel.getInstance(getActivity()).setQuaternaryListener(this);
        }
    }

    /**
     * Builds the adapter on the first call and only notifies it after that. Once the list has
     * items, the pull-refresh tip header is removed.
     */
    final void updateAdapter() {
        if (circleAdapter == null)
            initAdapter();
        else
            circleAdapter.notifyDataSetChanged();
        if (circleItems.size() > 0 && headerAdded) {
            listView.removeHeaderView(pullRefreshTipView);
            headerAdded = false;
        }
    }

    /**
     * Also wires up item clicks and the scroll listener that triggers load-more.
     */
    private void initAdapter() {
        circleAdapter = new CircleFeedAdapter(getActivity(), circleItems, chatAdapter, this);
        listView.setAdapter(circleAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void openReplyActivity() {
        Intent intent = new Intent(getActivity(), ReplyActivity.class);
        startActivity(intent);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called for a top pull and by LoadLocalDataTask. It is ignored while either request runs.
     * Setting refreshing makes the response replace the whole list.
     */
    @Override
    public void onOpen() {
        if (!refreshing && !loadingMore) {
            loadDynamics(0, null);
            refreshing = true;
        }
    }

    @Override
    public void onAvatarClick(long destId, String photo, int gender) {
        Logger.debug(TAG, "OnAvatarClick");
        startActivity(ContactActivity.createIntent(getActivity(), destId, userId, 5, photo, gender));
    }

    /**
     * The header update touches views, so it runs through runOnUiThread.
     */
    @Override
    public void onResult(NotifyMessage notifyMessage) {
        getActivity().runOnUiThread(new HeaderUpdateTask(this));
    }

    /**
     * Sends operation 4 for the item. On status 0, DynamicActionCallback then raises likeCount and
     * sets isLiked. The statistics are recorded even when item is null.
     */
    @Override
    public void onCommentClick(CircleItem item) {
        Logger.debug(TAG, "OnLikeClick");
        if (item != null) {
            service.dynamicOperation(userId, item.circleId, 4, null, item.uid, 0, new DynamicActionCallback(this, 4, item), new CircleListErrorCallback(this));
        }
        StatisticsAgent.recordAction(getActivity(), "reg_dt_zan");
        RegisterEventReporter.reportRegDtZan(getActivity());
    }

    /**
     * A position at or past the image count opens circle detail instead. For example, with 3
     * images, position 3 opens detail and positions 0 to 2 open the viewer. Nothing happens when
     * currentUser is null.
     */
    @Override
    public void onImageClick(CircleItem item, int position) {
        Logger.debug(TAG, "OnAlbumClick position:" + position);
        if (item != null && item.images != null) {
            if (position >= item.images.length()) {
                if (currentUser != null) {
                    circleDataManager.setCurrentCircle(item);
                    circleDataManager.openCircleDetail(getActivity(), userId, currentUser.photo, item.circleId, item.commentCount == 0, 0, null);
                }
            } else if (currentUser != null) {
                if (item.photoType == 1) {
                    StatisticsAgent.recordAction(getActivity(), "reg_dt_ptzp");
                    RegisterEventReporter.reportRegDtPtzp(getActivity());
                } else if (item.photoType == 2) {
                    StatisticsAgent.recordAction(getActivity(), "reg_dt_jhzp");
                    RegisterEventReporter.reportRegDtJhzp(getActivity());
                }
                // The statistics above are recorded before this check, so a blocked tap still
                // counts.
                if (permissionHolder[0] == 0 && item.photoType == 2) {
                    showNotMemberDialog();
                    return;
                }
                ArrayList<String> photos = new ArrayList<>();
                for (int i = 0; i < item.images.length(); i++) {
                    photos.add(item.images.optString(i));
                }
                circleDataManager.openImageDetail(getActivity(), userId, item.uid, photos, position);
            }
        }
    }

    /**
     * Bottom pull: continues from the last id the parser stored. Setting loadingMore makes the
     * response append items.
     */
    @Override
    public void onClose() {
        if (!refreshing && !loadingMore) {
            loadDynamics(lastItemIdHolder[0], null);
            loadingMore = true;
        }
    }

    /**
     * The star-level prompt is shown only when the CircleModel flag is unset and the fragment is
     * visible. In every other case with an item and a user, circle detail opens.
     */
    @Override
    public void onGiftClick(CircleItem item) {
        Logger.debug(TAG, "OnCommentClick");
        StatisticsAgent.recordAction(getActivity(), "reg_dt_pl");
        RegisterEventReporter.reportRegDtPl(getActivity());
        if (!circleDataManager.isFlagSet() && isVisible()) {
            circleActivity.showConfirmDialog("星级达到一星，开启动态评论。", "如何提升星级", 2);
        } else if (item != null && currentUser != null) {
            circleDataManager.setCurrentCircle(item);
            circleDataManager.openCircleDetail(getActivity(), userId, currentUser.photo, item.circleId, true, 0, null);
        }

    }

    /**
     * Jumps to the top, then starts the OverListView refresh 200 ms later through
     * DelayedOverListRefresh.
     */
    @Override
    public void onRefresh() {
        listView.setSelection(0);
        handler.postDelayed(new DelayedOverListRefresh(this), 200);
    }

    /**
     * Items posted by the user themself are ignored. Request code 10 is the one onActivityResult
     * matches to update the circle afterwards.
     */
    @Override
    public void onPraiseClick(CircleItem item) {
        Logger.debug(TAG, "OnGiftClick");
        if (item != null && item.uid != userId) {
            Intent intent = new Intent(getActivity(), GiftListActivity.class);
            intent.putExtra("module", 3);
            intent.putExtra("dest_iid", item.uid);
            intent.putExtra("circle_iid", item.circleId);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 10);
            StatisticsAgent.recordAction(getActivity(), "reg_dt_zslw");
            MobclickAgent.onEvent(getActivity(), "reg_dt_zslw");
            RegisterEventReporter.reportRegLwDtzs(getActivity());
        }
    }

    /**
     * Only RESULT_OK with request code 10 and data present counts. A missing circle_iid defaults
     * to 0 before it is passed to markCircleUpdated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10 && data != null && currentUser != null) {
                long circleId = data.getLongExtra("circle_iid", 0);
                circleDataManager.markCircleUpdated(circleItems, circleId, currentUser.photo, currentUser.id, circleAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For type 1 the avatar opens ReplyActivity, and for type 3 it opens the user's own
        // timeline. The new-message text always opens ReplyActivity.
        if (v.getId() == R.id.myhead) {
            if (type == 1) {
                openReplyActivity();
            } else if (type == 3 && currentUser != null) {
                Intent intent = new Intent(getActivity(), TimelineActivity.class);
                intent.putExtra("cover", currentUser.bg);
                intent.putExtra("head", currentUser.photo);
                intent.putExtra("uid", currentUser.id);
                intent.putExtra("dest_id", currentUser.id);
                // The flag is true only when auth equals 2.
                intent.putExtra("auth", currentUser.auth == 2);
                intent.putExtra("gender", currentUser.gender);
                intent.putExtra("nickname", currentUser.nickname);
                intent.putExtra("birthday", currentUser.birthday);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.new_message) {
            openReplyActivity();
        }
    }

    /**
     * The host activity must implement CircleHost, or the cast throws. userId stays 0 when there
     * is no current user. readArguments runs last because it needs the activity for MainModel.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleActivity = (CircleHost) getActivity();
        service = VolleyApi.getInstance(getActivity());
        circleDataManager = CircleModel.getInstance(getActivity());
        currentUser = UserInfoModel.getInstance(getActivity().getApplicationContext()).getCurrentUserInfo();
        if (currentUser != null) {
            userId = currentUser.id;
        }
        readArguments();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated root view, its headers and its adapter are kept across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle_list, container, false);
            overListView = (OverListView) rootView.findViewById(R.id.list);
            overListView.setOnOverListListener(this);
            listView = overListView.getListView();
            listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
            chatAdapter = new ChatDataHelper(getActivity());
            addHeaders(inflater, listView);
            initAdapter();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent. Returning the kept root while it is still attached
        // would make the container's addView throw.
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Loads the cache only while the list is empty. The task then calls onOpen, so a network
        // refresh follows.
        if (circleItems.size() <= 0) {
            new LoadLocalDataTask(this).execute();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (type == 1) {
            MainModel.getInstance(getActivity()).setQuaternaryListener(null);
        }
        super.onDestroy();
    }

    /**
     * Items are saved only when the list is non-empty, so an empty list never overwrites the saved
     * cache.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (circleItems.size() > 0)
            circleDataManager.saveAttachments(circleItems, userId);
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Logger.debug(TAG, "onItemClick position:" + position);
        if (circleAdapter != null) {
            // The list position counts the header views, so they are subtracted to get the adapter
            // index. For example, with one header left, position 1 maps to item 0.
            CircleItem item = circleAdapter.getItemAt(position - listView.getHeaderViewsCount());
            if (item != null && currentUser != null) {
                circleDataManager.setCurrentCircle(item);
                circleDataManager.openCircleDetail(getActivity(), userId, currentUser.photo, item.circleId, item.commentCount == 0, 0, null);
            }
        }
    }

    /**
     * Updates the list and the new-message header on every resume. If CircleModel marks a refresh
     * as pending, it reloads from id 0 and clears the mark.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAdapter();
        int giftCount = circleDataManager.getGiftCount(userId);
        if (giftCount <= 0) {
            showNewMessageHeader(false, 0, null, 0);
        } else {
            CommentBean commentBean = circleDataManager.getCircle(userId);
            if (commentBean != null) {
                showNewMessageHeader(true, giftCount, commentBean.avatarUrl, commentBean.avatarType);
            }
        }
        if (circleDataManager.isPending()) {
            loadDynamics(0, null);
            refreshing = true;
            circleDataManager.setPending(false);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }

    /**
     * Load-more starts when scrolling stops with the last row visible. Count and position both
     * include the header views.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                overListView.startLoadMore();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissLoadingDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible makes this fragment the host's tab listener.
        if (isVisibleToUser) {
            circleActivity.setTabListener(this);
        }
    }
}
