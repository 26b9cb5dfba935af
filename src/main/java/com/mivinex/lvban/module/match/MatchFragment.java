package com.mivinex.lvban.module.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.banner.BannerDialog;
import com.mivinex.lvban.banner.BannerItem;
import com.mivinex.lvban.common.frame.BaseFragment;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.treasure.TreasureApi;
import com.mivinex.lvban.module.treasure.TreasureLink;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配页: 按筛选条件推荐的用户列表, 分页; 弹出的活动横幅; 一元夺宝中奖播报
 */
public class MatchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ScrollStateListener {

	/** 推荐用户弹窗显示中, 横幅先存起来 */
	public static boolean treasureAutoOpen;
	/** 服务器要求显示一元夺宝 */
	public static boolean reloadRequested;
	public static boolean hasPendingBanners;

	static final int REQUEST_FILTER = 5;

	Context app;
	UserInfoModel userInfoManager;
	VolleyApi matchApi;
	MatchManager matchManager;
	OverListView matchListView;
	MatchContactAdapter adapter;
	ArrayList<MatchContact> contacts = new ArrayList<MatchContact>();
	List pendingBanners;
	View loadingContainer;
	View loadingSpinner;
	ImageView treasureButton;
	View treasureCard;
	TextView treasureText;
	List<TreasureLink> treasureList = new ArrayList<TreasureLink>();
	int treasureIndex;
	Handler carouselHandler = new CarouselHandler(this);
	boolean loading;
	private View emptyView;
	private LbDialog gpsDialog;
	private LbDialog reloginDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getActivity().getApplicationContext();
		userInfoManager = UserInfoModel.getInstance(app);
		matchApi = VolleyApi.getInstance(app);
		matchManager = MatchManager.getInstance(app);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_match, container, false);
		root.findViewById(R.id.match_filter_btn).setOnClickListener(this);
		root.findViewById(R.id.match_search_btn).setOnClickListener(this);
		emptyView = root.findViewById(R.id.match_empty);
		loadingContainer = root.findViewById(R.id.match_treasure_loading);
		loadingSpinner = root.findViewById(R.id.match_treasure_spinner);
		treasureButton = (ImageView) root.findViewById(R.id.match_treasure_btn);
		treasureCard = root.findViewById(R.id.match_treasure_card);
		treasureText = (TextView) root.findViewById(R.id.match_treasure_text);
		loadingContainer.setOnClickListener(new TreasureClickListener(this));
		treasureCard.setOnClickListener(new TreasureClickListener(this));
		matchListView = (OverListView) root.findViewById(R.id.match_list);
		matchListView.setOnOverListListener(this);
		ListView listView = matchListView.getListView();
		adapter = new MatchContactAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new ScrollEndListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		matchManager.loadRemarks(userInfoManager.getCurrentUserInfo().id);
		matchManager.fetchRemarks();
		loadMatches(false);
		UserInfo user = userInfoManager.getCurrentUserInfo();
		matchApi.getBannerList(5, user.id, LvbanApp.getChannel(), new BannerLoadListener(this), new ContactsErrorHandler(this));
		TreasureApi.getMmdConfig(new ShowCheckResponseListener(this), new ContactsErrorListener(this));
		if (!app.getSharedPreferences(String.valueOf(user.id), 0).getBoolean("match_invite_shown", false)) {
			treasureAutoOpen = true;
			matchApi.getUserRecommend(new UserListResponseListener(this), new ContactsErrorListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasPendingBanners && pendingBanners != null) {
			hasPendingBanners = false;
			showBanner(pendingBanners);
			pendingBanners = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		carouselHandler.removeMessages(0);
	}

	/** refresh: 按当前筛选条件重新向服务器取列表; 否则先读缓存 */
	void loadMatches(boolean refresh) {
		if (loading) {
			return;
		}
		loading = true;
		TaskManager.getInstance().execute(new LoadTask(this, refresh ? 1 : 0), new LoadedListener(this, refresh ? 1 : 0));
	}

	void onLoaded(int mode, ArrayList<MatchContact> list, int status) {
		loading = false;
		if (getActivity() == null) {
			return;
		}
		if (mode == 2) {
			matchListView.stopLoadMore(true);
		} else {
			matchListView.stopRefresh(AppUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
		}
		if (status == -10) {
			showRelogin();
			return;
		}
		if (status == 0) {
			if (mode == 2) {
				contacts.addAll(list);
			} else {
				contacts = list;
			}
			matchManager.setMatchList(contacts);
			matchManager.startSaveThread();
		} else {
			AppUtil.showToast(app, "网络异常，请检查网络或重试");
		}
		adapter.setContacts(contacts, 0, true);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void showRelogin() {
		if (reloginDialog == null) {
			reloginDialog = new LbDialog(getActivity());
			reloginDialog.setMessage("登录已过期，请重新登录")
					.setButton(-1, "确定", null);
			reloginDialog.setOnDismissListener(new LvbanDismissListener(this));
		}
		reloginDialog.show();
	}

	public void showBanner(List banners) {
		if (banners == null || banners.isEmpty() || getActivity() == null) {
			return;
		}
		BannerDialog dialog = new BannerDialog(getActivity());
		dialog.setBanners((List<BannerItem>) banners);
		dialog.setOnCancelListener(new CancelListener(this));
		dialog.show();
	}

	/** GPS 未打开时提醒去设置 */
	public void remindGpsIfNeeded() {
		if (getActivity() == null || AppUtil.isGpsEnabled(app)) {
			return;
		}
		if (gpsDialog == null) {
			gpsDialog = new LbDialog(getActivity());
			gpsDialog.setMessage("打开定位，可以找到附近的人哦~")
					.setButton(-1, "去设置", new LocationSettingsListener(this))
					.setDismissButton(-2, "取消", null, true);
		}
		gpsDialog.show();
	}

	void showNextTreasure() {
		if (treasureList == null || treasureList.isEmpty()) {
			return;
		}
		TreasureLink item = treasureList.get(treasureIndex % treasureList.size());
		treasureText.setText("恭喜" + item.title + "获得" + item.url);
		treasureCard.setVisibility(View.VISIBLE);
		treasureIndex++;
		carouselHandler.sendEmptyMessageDelayed(0, 3000L);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		matchManager.openContact(getActivity(), index);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.match_filter_btn) {
			startActivityForResult(new Intent(getActivity(), SelectActivity.class), REQUEST_FILTER);
		} else if (v.getId() == R.id.match_search_btn) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
			contacts = new ArrayList<MatchContact>(matchManager.getMatchList());
			adapter.setContacts(contacts, 0, true);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onOpen() {
		loadMatches(true);
	}

	@Override
	public void onClose() {
		if (loading) {
			matchListView.stopLoadMore(true);
			return;
		}
		loading = true;
		TaskManager.getInstance().execute(new LoadTask(this, 2), new LoadedListener(this, 2));
	}

	/** 后台读匹配列表: 0 缓存或服务器, 1 服务器, 2 下一页 */
	static class LoadTask implements Task<Object[]> {
		final MatchFragment fragment;
		final int mode;

		LoadTask(MatchFragment fragment, int mode) {
			this.fragment = fragment;
			this.mode = mode;
		}

		@Override
		public Object[] call() {
			ArrayList<MatchContact> list = new ArrayList<MatchContact>();
			MatchManager manager = fragment.matchManager;
			int status;
			if (mode == 2) {
				status = manager.loadNextPage(fragment.contacts.size() / 20, 20, list);
			} else if (mode == 1) {
				status = manager.loadMatchesWithFilter(manager.getFilter(), list, new int[1]);
			} else {
				status = manager.loadMatches(manager.getFilter(), list, new int[1]);
			}
			return new Object[]{list, status};
		}
	}

	static class LoadedListener implements ResultListener<Object[]> {
		final MatchFragment fragment;
		final int mode;

		LoadedListener(MatchFragment fragment, int mode) {
			this.fragment = fragment;
			this.mode = mode;
		}

		@Override
		public void onResult(Object[] result) {
			fragment.onLoaded(mode, (ArrayList<MatchContact>) result[0], (Integer) result[1]);
		}
	}

	static class CarouselHandler extends Handler {
		final MatchFragment fragment;

		CarouselHandler(MatchFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			fragment.showNextTreasure();
		}
	}
}
