package com.mivinex.lvban.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseFragmentActivity;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.module.chat.ChatListFragment;
import com.mivinex.lvban.module.discovery.DiscoveryFragment;
import com.mivinex.lvban.module.discovery.ToplistPagerFragment;
import com.mivinex.lvban.module.match.MatchFragment;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoFragment;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：邂逅、发现、排行榜、消息、我的五个标签
 */
public class MainActivity extends BaseFragmentActivity implements ResultCallback, ResourceCallback {

	private static final String TAG = "MainActivity";

	// 为true时回到主界面弹出半价会员
	public static boolean isForeground = false;

	private static final String[] tabTags = new String[] { "match", "discovery", "toplist", "chat", "me" };
	private static final String[] tabNames = new String[] { "邂逅", "发现", "排行榜", "消息", "我的" };
	private static final int[] tabIcons = new int[] { R.drawable.tab_match, R.drawable.tab_discovery,
			R.drawable.tab_toplist, R.drawable.tab_chat, R.drawable.tab_me };
	private static final Class<?>[] tabFragments = new Class<?>[] { MatchFragment.class, DiscoveryFragment.class,
			ToplistPagerFragment.class, ChatListFragment.class, UserInfoFragment.class };

	MainModel loginManager;
	UserInfo currentUser;
	int goodsId;
	String goodsName;
	int goodsPriceCents;
	Dialog loadingDialog;

	private FragmentTabHost tabHost;
	private View[] tabViews = new View[tabTags.length];
	private Handler handler = new MainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loginManager = MainModel.getInstance(this);
		loginManager.attachMainActivity(this);
		currentUser = loginManager.getUserInfo();

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_content);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabTags.length; i++) {
			View view = inflater.inflate(R.layout.layout_tab_item, null);
			((ImageView) view.findViewById(R.id.im_tab)).setImageResource(tabIcons[i]);
			((TextView) view.findViewById(R.id.tv_tab)).setText(tabNames[i]);
			tabViews[i] = view;
			// the conversation list (type 1) syncs the official accounts
			Bundle args = tabFragments[i] == ChatListFragment.class ? ChatListFragment.newInstance(1).getArguments() : null;
			tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(view), tabFragments[i], args);
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		showTab(getIntent());

		loginManager.setSecondaryListener(this);
		refreshTabBadges();
		new MainInitThread(this).start();
		handler.postDelayed(new DeferredLoadRunnable(this), 3000L);
		ResourceHelper.getInstance(this).checkResources(this);
		StatisticsAgent.checkUpdate(this, UpdateManager.getInstance());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showTab(intent);
	}

	private void showTab(Intent intent) {
		String tab = intent.getStringExtra("tab");
		if (!TextUtils.isEmpty(tab)) {
			tabHost.setCurrentTabByTag(tab);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isForeground) {
			requestPurchaseInfo();
		}
	}

	/**
	 * 取消购买会员后回到主界面时，请求半价会员的商品
	 */
	private void requestPurchaseInfo() {
		try {
			JSONObject params = new JSONObject();
			params.put("uid", currentUser.id);
			VolleyApi.getInstance(this).postJson(params, "http://api.service.example/doc/vip/half_price_goods.json",
					new PurchaseInfoListener(this), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标签上的未读数，0时隐藏
	 */
	void setTabUnread(int tab, int count) {
		TextView unread = (TextView) tabViews[tab].findViewById(R.id.tab_unread);
		unread.setText(count > 99 ? "99+" : String.valueOf(count));
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 标签上的红点
	 */
	public void setTabBadgeVisibility(int tab, int visibility) {
		tabViews[tab].findViewById(R.id.tab_dot).setVisibility(visibility);
	}

	void refreshTabBadges() {
		setTabUnread(3, new ContactDbHelper(this).getUnreadSum(currentUser.id, 0));
	}

	void checkProvinceData() {
		ProvinceData.getInstance().load(this);
	}

	/**
	 * 当前用户是否会员
	 */
	public boolean isStatsReady() {
		return UserInfoModel.getInstance(this).isVip();
	}

	@Override
	public void onResult(NotifyMessage notify) {
		// 新消息：刷新消息标签的未读数
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onCheckFinished(int result, HashMap<String, Integer> values) {
		if (result == 0 && values != null) {
			for (String code : values.keySet()) {
				ResourceHelper.getInstance(this).syncResource(code, this);
			}
		}
	}

	@Override
	public void onAllReady() {
		Logger.info(TAG, "resources synced");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 11) {
			return new AlertDialog.Builder(this).setMessage("确定退出旅伴？")
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onBackPressed() {
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onDestroy() {
		loginManager.setSecondaryListener(null);
		ResourceHelper.getInstance(this).release();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
