/*
 * Shows the signed-in user's profile and two paged tabs of treasure records. Each tab has its own
 * list, adapter, loaded flag and record list, all indexed by tab position. Each resume clears both
 * loaded flags and selects the current tab, which creates its adapter on first use and starts a
 * refresh. loadRecords sends the request for one tab. While resumed, message 1 redraws the first
 * tab every 100 ms.
 */
package com.mivinex.lvban.module.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.view.ViewListPagerAdapter;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class TreasureMyActivity extends MyActivity implements TreasureItemActionListener {

	/**
	 * When true at resume, the flag is cleared and the screen finishes instead of reloading.
	 */
	public static boolean shouldExit = false;
	
	private ViewPager pager;
	private TextView tabMineText;
	private TextView tabWonText;
	private View tabLeftIndicator;
	private View tabRightIndicator;
	private SimpleDraweeView avatar;
	private TextView nicknameText;
	TextView balanceText;
	
	TreasureBuyDialog buyDialog;
	
	/**
	 * Each of these arrays is indexed by tab position 0 or 1.
	 */
	XListView[] lists;
	TreasureAdapter[] adapters;
	UserInfo user;
	boolean[] loaded;
	List<TreasureDetail>[] records;
	long[] loadTimes;
	int tabIndex;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(R.layout.activity_treasure_my);
	}

	@Override
	protected void initData() {
		
		setTitleBar("我的", true);
		
		avatar = (SimpleDraweeView) findViewById(R.id.avatar);
		nicknameText = (TextView) findViewById(R.id.name_text);
		balanceText = (TextView) findViewById(R.id.balance_text);
		tabMineText = (TextView) findViewById(R.id.tab_mine_text);
		tabWonText = (TextView) findViewById(R.id.tab_won_text);
		tabLeftIndicator = findViewById(R.id.tab_left_indicator);
		tabRightIndicator = findViewById(R.id.tab_right_indicator);
		pager = (ViewPager) findViewById(R.id.content_pager);
		
		List<View> views = new ArrayList<>();
		lists = new XListView[2];
		// One pull-to-refresh list per page, with load-more disabled on both.
		for (int i = 0; i < 2; i++) {
			lists[i] = new XListView(this);
			lists[i].setLayoutParams(new ViewPager.LayoutParams());
			lists[i].setPullRefreshEnable(true);
			lists[i].setPullLoadEnable(false);
			views.add(lists[i]);
		}

		pager.setAdapter(new ViewListPagerAdapter(views));
		pager.setOnPageChangeListener(new TreasureMyPageChangeListener(this));
		
		lists[0].setXListViewListener(new TreasureMyRefreshListener(this));
		lists[0].setOnItemClickListener(new TreasureMyItemClickListener(this));
		lists[1].setXListViewListener(new TreasureWinRefreshListener(this));
		lists[1].setOnItemClickListener(new TreasureWinItemClickListener(this));
	}
	
	@Override
	protected void onPause() {
		hideProgress();
		// Stops the periodic redraw, which onResume restarts.
		handler.removeMessages(1);
		super.onPause();
	}

	@Override
	protected void initListener() {

		user = UserInfoModel.getInstance(self).getUserInfo();
		ImageLoader.loadUrlWithPlaceholder(self, user.photo, user.gender, avatar);
		nicknameText.setText(user.nickname);
		adapters = new TreasureAdapter[2];
		loaded = new boolean[2];
		// These arrays must exist before onResume, which reads loaded and calls selectTab.
		records = new ArrayList[2];
		loadTimes = new long[2];
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (shouldExit) {
			shouldExit = false;
			finish();
		} else {
			// Clearing both flags makes the visible tab refresh now and the other tab refresh the
			// next time selectTab runs for it.
			loaded[0] = false;
			loaded[1] = false;
			selectTab(pager.getCurrentItem());
			handler.sendEmptyMessage(1);
		}
	}
	

	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// redraw the first list every 100 ms
			if (adapters[0] != null) {
				adapters[0].notifyDataSetChanged();
			}
			handler.sendEmptyMessageDelayed(1, 100);
			break;
		}
	}

	/**
	 * Highlights the chosen tab with the accent color and disabled text, then loads it once. The
	 * loaded flag is set before the refresh, so repeated calls do nothing until onResume clears
	 * it. The adapter is created only on the first load.
	 */
	final synchronized void selectTab(int index) {
		if (index == 0) {
			tabMineText.setEnabled(false);
			tabWonText.setEnabled(true);
			tabLeftIndicator.setBackgroundColor(0xffea5a2a);
			tabRightIndicator.setBackgroundColor(0);
		} else {
			tabMineText.setEnabled(true);
			tabWonText.setEnabled(false);
			tabLeftIndicator.setBackgroundColor(0);
			tabRightIndicator.setBackgroundColor(0xffea5a2a);
		}
		
		if (!loaded[index]) {
			loaded[index] = true;
			if (adapters[index] == null) {
				adapters[index] = new TreasureAdapter(this, this);
				lists[index].setAdapter(adapters[index]);
			}
			lists[index].startRefresh();
		}
	}

	/**
	 * A beginTms of 0 requests from the start with prevSize 0. Any other value uses the tab's
	 * current record count, so records[index] must already hold a list. The tick and the tab index
	 * go to both the response and error listeners.
	 */
	final void  loadRecords(final int index, final long beginTms) {
		final long tick = System.currentTimeMillis();
		final int prevSize = beginTms == 0 ? 0 : records[index].size();
		TreasureApi.getUserRecord(
				index,
				beginTms,
				new TreasureListResponseListener(this, beginTms, index, tick, prevSize),
				new TreasureListErrorListener(this, tick, index));
	}

	public void onClickMenuLeft(View view) {
		pager.setCurrentItem(0);
	}

	public void onClickMenuRight(View view) {
		pager.setCurrentItem(1);
	}

	public void onClickRule(View view) {
		startActivity(WebActivity.newIntent(self, "http://app.example/doc/wap/treasure/treasure_rule.htm"));
	}

	/**
	 * Opens the payment screen with the user's id as the "uid" extra; user is set in initListener.
	 */
	public void onClickCharge(View view) {
		Intent intent = new Intent(self, IapppayActivity.class);
		intent.putExtra("uid", user.id);
		startActivity(intent);
	}

	@Override
	public void onClickDetail(TreasureDetail item) {
		startActivity(new Intent(self, TreasureInfoActivity.class).putExtra("id", item.treasureId));
	}

	@Override
	public void onClickBuy(TreasureDetail item, int count) {
		buyTreasure(item, count);
	}

	/**
	 * An item with status -1 is ignored; any other status opens the exchange screen for that
	 * period.
	 */
	@Override
	public void onClickWin(TreasureDetail item) {
		if (item.status != -1) {
			startActivity(new Intent(self, TreasureExchangeActivity.class).putExtra("id", item.treasureId));
		}
	}

	/**
	 * One buy dialog is created on first use and reused; its confirmed count returns through
	 * onClickBuy.
	 */
	@Override
	public void onClickEnter(TreasureDetail item) {
		if (buyDialog == null) {
			buyDialog = new TreasureBuyDialog(this, this);
		}
		buyDialog.showItem(item);
	}
	
	/**
	 * Sends the period id and count, with TreasureMyBuyResponseListener and
	 * TreasureMyErrorListener handling the result; the progress dialog cannot be cancelled.
	 */
	private void buyTreasure(final TreasureDetail item, int count) {
		showProgress(null, "正在购买，请稍候...", false);
		TreasureApi.buyTreasure(item.treasureId,
				count,
				0,
				null,
				new TreasureMyBuyResponseListener(this, count, item), new TreasureMyErrorListener(this));
	}
}
