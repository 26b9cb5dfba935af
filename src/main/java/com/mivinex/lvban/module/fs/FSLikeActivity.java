/*
 * Shows one of two relation lists, chosen by tab (1 is the follow/friend list, 2 is the second
 * list), and loads it page by page through RelationApi. fsType selects the screen layout. Value 1
 * is the combined screen, with a tab bar, a blacklist button and a three-entry header showing
 * counts. Values 2 and 3 are single sub-list screens with a loading footer and no tabs. onCreate
 * reads both values from the intent, builds the views and issues the first requests. Header
 * entries and rows open further screens with request code 13, and onActivityResult reloads the
 * list when they report a refresh.
 */
package com.mivinex.lvban.module.fs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.api.RelationApi;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.imagefetcher.BitmapFetcher;
import com.mivinex.lvban.common.widget.ListViewCompat;
import com.mivinex.lvban.common.widget.SlideButtonClickListener;
import com.mivinex.lvban.common.widget.SlideDeleteLayout;
import com.mivinex.lvban.common.widget.SlideStateListener;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.relation.Friend;
import com.mivinex.lvban.module.userinfo.BlackListActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.a.a;

import java.util.ArrayList;
import java.util.List;

public class FSLikeActivity extends FragmentActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SlideButtonClickListener, SlideStateListener {
	private static final String TAG = "FSLikeActivity";

	/**
	 * Read as tipTexts[tab - 1][fsType - 1]: one row per tab, one column per fsType; the strings
	 * carry HTML tags that Html.fromHtml renders in the empty-list tip.
	 */
	private static final String[][] tipTexts = { { "",
			"你 <big>关注的</big> 人会保存在这里",
			"关注你的人会成为你的 <big>粉丝</big><br><br><small>Tip：完善个人资料，才会有更多人关注你哦</small>" },
			{ "相互 <big>一见钟情的</big> 人会保存在这里",
					"一见钟情里 <big>亲过的</big> 人会保存在这里<br><br>快去 <big>发现-一见钟情</big> 玩玩吧",
					"一见钟情里 <big>亲过你的</big> 人会保存在这里<br><br><small>Tip：头像通过审核别人才能在一见钟情里看到你哦</small>" } };

	private TextView titleView;
	private ImageButton leftButton;
	private Button rightButton;
	private TextView friendTab; // 第一标签页
	private TextView fsTab; // 第二标签页

	private TextView headerLabel1; // 标签栏第一个标签
	private TextView headerLabel2; // 标签栏第二个标签
	private TextView headerLabel3; // 标签栏第三个标签
	private TextView countView1; // 标签栏第一个数量
	private TextView countView2; // 标签栏第二个数量
	private TextView countView3; // 标签栏第三个数量

	private View headerFriendLayout; // 我关注的
	private View headerFsLayout; // 我的粉丝
	private View headerThirdLayout; // 我的好友(一见钟情的)

	ListViewCompat listView;
	FriendListAdapter friendAdapter; // 好友适配器
	FriendListAdapter fsAdapter; // 粉丝适配器
	View footerView; // 加载列表底部栏
	View emptyLayout; // 列表为空
	private TextView emptyText; // 列表为空提示
	private ImageView emptyIcon; // 为空提示图标

	/**
	 * 滑动按钮布局
	 */
	private SlideDeleteLayout headerView;
	/**
	 * Row whose slide buttons are currently open (state 2), or null; kept so that touching another
	 * row can close this one first, leaving at most one open.
	 */
	private SlideDeleteLayout openSlideView;

	LayoutInflater inflater;
	BitmapFetcher imageFetcher;

	private UserInfo userInfo;
	FSManager userSession;
	List<Friend> friends = new ArrayList<Friend>();
	List<FSFriend> fsFriends = new ArrayList<FSFriend>();
	long userId;
	private int gender;

	private RelationApi relationApi;

	/**
	 * Set from the "tab" extra in onCreate; 1 pairs with friendAdapter and friendCursor, 2 with
	 * fsAdapter and fsCursor, and every branch below keys on this value.
	 */
	int tab = 1; // 当前标签页
	int fsType; // 2我关注的，3我的粉丝, 1代表好友，粉丝列表和黑名单列表

	/**
	 * Index 0 feeds the third header entry, index 1 the first and index 2 the second, as mapped in
	 * updateCounts; the totals arrays use the same indices.
	 */
	int[] fsCounts = new int[3]; // 粉丝列表新加数量统计
	int[] friendCounts = new int[3]; // 好友列表新加数量统计
	int[] fsTotals = new int[3]; // 粉丝列表总数统计
	int[] friendTotals = new int[3]; // 好友列表总数统计

	/**
	 * Paging positions sent to RelationApi; refreshList(false) resets the current tab's cursor to
	 * 0 so the first page is fetched again.
	 */
	long friendCursor = 0;
	long fsCursor = 0;
	/**
	 * canLoadMore gates the next-page request in onScrollStateChanged; loading makes refreshList
	 * return at once, and refreshList sets it only for load-more requests.
	 */
	boolean canLoadMore;
	boolean loading;

	/**
	 * Wraps the header in a SlideDeleteLayout with setButton(0) and sets its labels from the
	 * current tab, so it is rebuilt when the tab changes. Only the first two entries get click
	 * listeners. It needs inflater and listView, so onCreate calls it after both are set.
	 */
	private void initHeaderView() {
		headerView = new SlideDeleteLayout(this);
		View v = inflater.inflate(R.layout.item_fs_header, null);
		headerFriendLayout = v.findViewById(R.id.ly_header_1);
		headerFsLayout = v.findViewById(R.id.ly_header_2);
		headerThirdLayout = v.findViewById(R.id.ly_header_3);
		headerLabel1 = (TextView) v.findViewById(R.id.tv_header_1);
		headerLabel2 = (TextView) v.findViewById(R.id.tv_header_2);
		headerLabel3 = (TextView) v.findViewById(R.id.tv_header_3);
		countView1 = (TextView) v.findViewById(R.id.tv_count_1);
		countView2 = (TextView) v.findViewById(R.id.tv_count_2);
		countView3 = (TextView) v.findViewById(R.id.tv_count_3);
		headerFriendLayout.setOnClickListener(this);
		headerFsLayout.setOnClickListener(this);
		if (tab == 1) {
			headerLabel1.setText("我关注的");
			headerLabel2.setText("我的粉丝");
			headerLabel3.setText("我的好友");
		} else if (tab == 2) {
			headerLabel1.setText("我喜欢的");
			headerLabel2.setText("喜欢我的");
			headerLabel3.setText("一见钟情的");
		}

		headerView.setContentView(v);
		headerView.setButton(0);
		listView.addHeaderView(headerView);
	}

	final void refreshList(boolean loadMore) {
		Logger.debug(TAG, "refreshList loadmore:" + loadMore);
		if (loading)
			return;

		// A fresh load does not set loading, so a pull-to-first-page can still run while a page
		// request is pending; only load-more is blocked.
		if (loadMore) {
			loading = true;
		} else {
			if (tab == 1)
				friendCursor = 0;
			else if (tab == 2)
				fsCursor = 0;
		}
		// fsType is passed through unchanged, so the same call serves the combined screen (1) and
		// the sub-lists (2 or 3).
		if (tab == 1) {// 好友列表
			relationApi.getFriendList(userId, fsType, friendCursor, new FriendListCallback(this),
					new RequestErrorCallback(this));
		} else if (tab == 2) {// 粉丝列表
			relationApi.getFsList(userId, fsType, fsCursor, new FsListCallback(this),
					new RequestErrorCallback(this));
		}
	}

	/** 名单取回后: 当前页是这份名单时显示它, 更新数量和空名单的提示 */
	final void showList(FriendListAdapter adapter, int listTab, boolean empty, int[] counts, int[] totals) {
		// Results for a tab that is no longer on screen change nothing visible here.
		if (tab != listTab)
			return;
		// Headers and footers are added before the first setAdapter, as older ListView versions
		// require; after that a data change only needs a notify.
		if (listView.getAdapter() == null)
			listView.setAdapter(adapter);
		else
			adapter.notifyDataSetChanged();
		if (footerView != null)
			footerView.setVisibility(View.INVISIBLE);
		// Counts apply only on the combined screen, the only one with a header.
		if (fsType == 1)
			updateCounts(counts, totals);
		emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Badge text is capped at "99+" and a zero or negative count hides the badge. Example: counts
	 * {0, 5, 120} hides the third badge, shows "5" on the first and "99+" on the second.
	 */
	private void updateCounts(int[] counts, int[] totals) {
		// A null or short array leaves badges and labels as they are.
		if (counts == null || counts.length < 3)
			return;

		if (countView3 != null) {
			if (counts[0] > 0) {
				if (counts[0] > 99)
					countView3.setText("99+");
				else
					countView3.setText(String.valueOf(counts[0]));
				countView3.setVisibility(View.VISIBLE);
			} else {
				countView3.setVisibility(View.GONE);
			}
		}

		if (countView1 != null) {
			if (counts[1] > 0) {
				if (counts[1] > 99)
					countView1.setText("99+");
				else
					countView1.setText(String.valueOf(counts[1]));
				countView1.setVisibility(View.VISIBLE);
			} else {
				countView1.setVisibility(View.GONE);
			}
		}

		if (countView2 != null) {
			if (counts[2] > 0) {
				if (counts[2] > 99)
					countView2.setText("99+");
				else
					countView2.setText(String.valueOf(counts[2]));
				countView2.setVisibility(View.VISIBLE);
			} else {
				countView2.setVisibility(View.GONE);
			}
		}

		// Labels are rebuilt with totals, e.g. tab 1 with totals {4, 10, 7} gives 我关注的(10),
		// 我的粉丝(7), 我的好友(4).
		if (tab == 1) {
			headerLabel1.setText("我关注的(" + totals[1] + ")");
			headerLabel2.setText("我的粉丝(" + totals[2] + ")");
			headerLabel3.setText("我的好友(" + totals[0] + ")");
		} else if (tab == 2) {
			headerLabel1.setText("我喜欢的(" + totals[1] + ")");
			headerLabel2.setText("喜欢我的(" + totals[2] + ")");
			headerLabel3.setText("一见钟情的(" + totals[0] + ")");
		}
	}

	/**
	 * 点击滑动列表按钮回调
	 */
	@Override
	public final void onSlideButtonClick(View v, int which) {
		Logger.debug(TAG, "onSlideBtnClick which:" + which + ",uid:" + v.getTag());
		// Action 4 acts on whichever tag the row carries. A Long under tag_fs calls removeFs, a
		// Long under tag_friend calls setFollow with 0, and a row with both triggers both
		// requests.
		if (which == 4) {
			if (v.getTag(R.id.tag_fs) instanceof Long) {
				relationApi.removeFs(userInfo.id, (Long) v.getTag(R.id.tag_fs),
						new SlideActionCallback(this), new RequestErrorCallback(this));
			}
			if (v.getTag(R.id.tag_friend) instanceof Long) {
				relationApi.setFollow(userInfo.id, (Long) v.getTag(R.id.tag_friend), 0, new SlideActionCallback(
						this), new RequestErrorCallback(this));
			}
		}
		if (openSlideView != null && openSlideView != v)
			openSlideView.closeSlide();
	}

	@Override
	public final void onSlideStateChanged(View v, int state) {
		if (openSlideView != null && openSlideView != v)
			openSlideView.closeSlide();
		if (state == 2)
			openSlideView = (SlideDeleteLayout) v;
		else
			openSlideView = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results carrying refresh=true reload, restarting the current tab at cursor 0.
		// Sub-list screens pass the flag upward so the combined screen that opened them refreshes
		// too.
		if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("refresh", false)) {
			refreshList(false);
			if (fsType != 1)
				setResult(RESULT_OK, new Intent().putExtra("refresh", true));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_imbtn_left) { // 返回
			finish();
		} else if (v.getId() == R.id.title_btn_right) {// 黑名单
			startActivity(new Intent(this, BlackListActivity.class));
		} else if (v.getId() == R.id.tv_tab_friend) {// 好友标签
			// The header is removed and rebuilt only once an adapter exists; the adapter is then
			// set again and counts are restored from this tab's stored arrays. The friend tab
			// always hides the empty tip here.
			if (tab != 1) {
				tab = 1;
				friendTab.setSelected(true);
				fsTab.setSelected(false);
				if (listView.getAdapter() != null) {
					listView.removeHeaderView(headerView);
					initHeaderView();
				}
				listView.setAdapter(friendAdapter);
				updateCounts(friendCounts, friendTotals);
				emptyLayout.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.tv_tab_fs) {// 粉丝标签
			if (tab != 2) {
				tab = 2;
				fsTab.setSelected(true);
				friendTab.setSelected(false);
				if (listView.getAdapter() != null) {
					listView.removeHeaderView(headerView);
					initHeaderView();
				}
				listView.setAdapter(fsAdapter);
				updateCounts(fsCounts, fsTotals);
				// 列表为空提示
				if (fsFriends.isEmpty()) {
					emptyText.setText(Html.fromHtml(tipTexts[tab - 1][fsType - 1]));
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
			}
		} else if (v.getId() == R.id.ly_header_1) {// 我关注的,我喜欢的
			// Opens this same activity as a sub-list: fs_type 2 for the first header entry, 3 for
			// the second, keeping the current tab.
			Intent intent = new Intent(this, FSLikeActivity.class);
			intent.putExtra("tab", tab);
			intent.putExtra("fs_type", 2);
			startActivityForResult(intent, 13);
		} else if (v.getId() == R.id.ly_header_2) {// 我的粉丝,喜欢我的
			Intent intent = new Intent(this, FSLikeActivity.class);
			intent.putExtra("tab", tab);
			intent.putExtra("fs_type", 3);
			startActivityForResult(intent, 13);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fs_like);
		// A missing fs_type extra gives 0.
		tab = getIntent().getIntExtra("tab", 1);
		fsType = getIntent().getIntExtra("fs_type", 0);
		inflater = LayoutInflater.from(this);

		// 通知调用方刷新
		setResult(RESULT_OK, new Intent().putExtra("refresh", true));

		// 标题栏
		titleView = (TextView) findViewById(R.id.title_text);
		// The combined screen (fsType 1) keeps the default title; the sub-lists take theirs from
		// tab and fsType.
		String title = "联系人";
		if (tab == 1) {
			if (fsType == 2)
				title = "我关注的";
			else if (fsType == 3)
				title = "我的粉丝";
		} else if (tab == 2) {
			if (fsType == 2)
				title = "我喜欢的";
			else if (fsType == 3)
				title = "喜欢我的";
		}
		titleView.setText(title);
		leftButton = (ImageButton) findViewById(R.id.title_imbtn_left);
		leftButton.setImageResource(R.drawable.slc_btn_title_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		if (fsType == 1) {
			rightButton = (Button) findViewById(R.id.title_btn_right);
			rightButton.setText("黑名单");
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundDrawable(null);
			rightButton.setOnClickListener(this);
		}

		friendTab = (TextView) findViewById(R.id.tv_tab_friend);
		fsTab = (TextView) findViewById(R.id.tv_tab_fs);
		friendTab.setOnClickListener(this);
		fsTab.setOnClickListener(this);

		listView = (ListViewCompat) findViewById(R.id.ls_fsfriend);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);

		emptyLayout = findViewById(R.id.ly_empty);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		emptyIcon = (ImageView) findViewById(R.id.iv_empty);

		// The combined screen gets the header. Sub-lists get a footer that stays invisible until
		// onScrollStateChanged asks for another page, and showList hides it again.
		if (fsType == 1) { // 好友
			friendTab.setSelected(true);

			initHeaderView();
			emptyIcon.setVisibility(View.GONE);
		} else { // 粉丝
			SlideDeleteLayout footer = new SlideDeleteLayout(this);
			footer.setContentView(inflater.inflate(R.layout.item_fs_footer, null));
			footer.setButton(0);
			listView.addFooterView(footer);
			footerView = footer;
			footerView.setVisibility(View.INVISIBLE);
			findViewById(R.id.ly_tab).setVisibility(View.GONE);
			emptyIcon.setVisibility(View.VISIBLE);
		}

		// 列表为空提示
		emptyText.setText(Html.fromHtml(tipTexts[tab - 1][fsType - 1]));

		// Without stored user info, userId and gender stay 0 and requests go out with id 0.
		userSession = FSManager.getInstance(getApplicationContext());
		userInfo = userSession.getUserInfo();
		if (userInfo != null) {
			userId = userInfo.id;
			gender = userInfo.gender;
		}

		imageFetcher = BitmapFetcher.getInstance(getApplicationContext());
		imageFetcher.resume();
		relationApi = RelationApi.getInstance(getApplicationContext());
		// The combined screen fetches both lists at once through the API directly, so their
		// cursors stay 0 and the loading flag is untouched; sub-lists go through
		// refreshList(false).
		if (fsType == 1) {
			relationApi.getFriendList(userId, fsType, friendCursor, new FriendListCallback(this),
					new RequestErrorCallback(this));
			relationApi.getFsList(userId, fsType, fsCursor, new FsListCallback(this), new RequestErrorCallback(
					this));
		} else {
			refreshList(false);
		}

		// 初始化计数器
		ChatModel.getInstance(getApplicationContext()).clearNewCount(715181L, userId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Logger.debug(TAG, "onItemClick position:" + pos);
		// On the combined screen position 0 is the header, so it is ignored and the rest shift
		// down by one to adapter indices; sub-lists have no header and need no shift.
		if (fsType == 1) {
			if (pos == 0)
				return;
			pos--;
		}

		Intent intent = null;
		// A friend row opens ContactActivity with type 6. A fs row is first stored as the current
		// friend in userSession, then opens FSContactActivity, with the user's own id and gender
		// added when user info exists.
		if (tab == 1 && friendAdapter != null) { // 打开好友联系信息
			Friend item = (Friend) friendAdapter.getItem(pos);
			if (item == null)
				return;
			intent = new Intent(getApplicationContext(), ContactActivity.class);
			intent.putExtra("id", item.id);
			intent.putExtra("userId", item.attachUserId);
			intent.putExtra("type", 6);
		} else if (tab == 2 && fsAdapter != null) { // 打开粉丝联系信息
			FSFriend item = (FSFriend) fsAdapter.getItem(pos);
			if (item == null)
				return;
			Logger.debug(TAG, "onItemClick type:" + item.fsType);
			userSession.setCurrentFriend(item);
			intent = new Intent(this, FSContactActivity.class);
			intent.putExtra("fs_type", 2);
			if (userInfo != null) {
				intent.putExtra("fs_uid", userId);
				intent.putExtra("fs_gender", gender);
			}
		} else {
			return;
		}
		startActivityForResult(intent, 13);
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.b(TAG);
		a.a(this);
		StatisticsAgent.startSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.a(TAG);
		a.b(this);
		StatisticsAgent.sendDeviceInfo(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Triggers only when scrolling stops on the last row, header and footer included, and
			// the previous page allowed more. E.g. 20 rows plus footer gives count 21, so last
			// visible position 20 fires; the footer is shown before the request.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && canLoadMore) {
				if (footerView != null)
					footerView.setVisibility(View.VISIBLE);
				refreshList(true);
			}
		}
	}

	/**
	 * Required by OnScrollListener; paging relies on the idle state above instead.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

}
