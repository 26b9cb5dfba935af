/*
 * Shows a member centre for either the signed-in user or another user whose uid arrives in the
 * launching intent. It combines a header (avatar, name, membership icon and hint) with a web page.
 * onCreate resolves both uids and loads the page. onResume asks the server for membership info,
 * and the listener's call to refreshVip then updates the header. Links tapped in the page go to a
 * payment screen through VipWebViewClient; its result returns through onActivityResult into
 * payResult, which finish hands back to the caller. The home-key receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.mivinex.lvban.module.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.JsBridge;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.receiver.HomekeyReceiver;

public class VipActivity extends BaseActivity implements View.OnClickListener {


	private VolleyApi dataService;
	private MatchManager matchManager;
	private TextView titleText;
	private TextView nameView;
	private ImageView vipIconView;
	private TextView hintView;
	private WebView webView;
	ProgressBar loadingBar;
	private SimpleDraweeView avatarView;
	private HomekeyReceiver homeKeyReceiver;
	private ImageButton backButton;

	private int selfGender;
	private int otherGender;
	private long selfUid;
	long otherUid;
	private int vipLevel;
	private int vipType;
	/**
	 * Set only from the payment screen's result; stays false if that screen never returns
	 * RESULT_OK with request code 100.
	 */
	private boolean payResult;
	private String url;
	private String headUrl = "";
	private String userName = "";

	VipInfo vipInfo;
	VipInfo otherVipInfo;

	/**
	 * JavaScript is enabled and a JsBridge is exposed as clientInterface so the page can call into
	 * the app; caching is off so the page is fetched again on each load.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new VipWebViewClient(this));
		webView.addJavascriptInterface(new JsBridge(this), "clientInterface");
	}

	/**
	 * Fills the string's format argument with a pronoun: you on one's own page, otherwise she for
	 * gender 2, he for gender 1, and an empty argument for any other gender value.
	 */
	private void setHintText(int resId) {
		if (isSelf()) {
			hintView.setText(getString(resId, "您"));
		} else {
			if (otherGender == 2) {
				hintView.setText(getString(resId, "她"));
			} else if (otherGender == 1) {
				hintView.setText(getString(resId, "他"));
			} else {
				hintView.setText(getString(resId, ""));
			}
		}
	}

	private void initTitleBar(String title) {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(title);

		backButton = (ImageButton) findViewById(R.id.left_image_btn);
		backButton.setImageResource(R.drawable.common_btn_back_bg);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
	}

	/**
	 * Non-members get no icon and one of two hints: level 0 means never a member, any other level
	 * means the membership has lapsed. Normal and yearly members share the icon and the expiry
	 * hint; any other type leaves the views unchanged.
	 */
	private void updateVipView() {
		switch (vipType) {
		case VipInfo.TYPE_NOT_VIP:
			vipIconView.setVisibility(View.GONE);
			if (vipLevel == 0) {
				setHintText(R.string.not_vip);
			} else {
				setHintText(R.string.vip_was_expire);
			}
			break;
		case VipInfo.TYPE_NORMAL_VIP:
		case VipInfo.TYPE_YEAR_VIP:
			vipIconView.setVisibility(View.VISIBLE);
			setHintText(R.string.vip_expire_at);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by VipActivityInfoListener after otherVipInfo has been filled from the response; only
	 * the viewed user's data drives the header.
	 */
	final void refreshVip() {
		vipLevel = otherVipInfo.levle;
		vipType = otherVipInfo.type;
		updateVipView();
	}

	/**
	 * True on one's own page, which onCreate forces when no uid was passed.
	 */
	private boolean isSelf() {
		return selfUid == otherUid;
	}

	/**
	 * A new receiver is created on each call, so each onResume pairs with the unregister in
	 * onPause.
	 */
	private void registerHomeKeyReceiver() {
		homeKeyReceiver = new HomekeyReceiver(8);
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeKeyReceiver, filter);
	}

	private void unregisterHomeKeyReceiver() {
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}
	}

	/**
	 * Every exit, including the back button, returns RESULT_OK with pay_result, so the caller
	 * always gets a boolean even when no payment happened.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the one VipWebViewClient uses when it starts the payment screen for
		// a tapped link.
		if (resultCode == RESULT_OK && requestCode == 100) {
			payResult = data.getBooleanExtra("pay_result", false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_image_btn) {
			RegisterEventReporter.reportRegGmhyFh(this);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_activity);
		initTitleBar("会员中心");

		avatarView = (SimpleDraweeView) findViewById(R.id.avatar_view);
		nameView = (TextView) findViewById(R.id.name_view);
		vipIconView = (ImageView) findViewById(R.id.vip_icon_view);
		hintView = (TextView) findViewById(R.id.vip_hint);

		initWebView();
		dataService = VolleyApi.getInstance(getApplicationContext());
		matchManager = MatchManager.getInstance(getApplicationContext());

		// get intent data
		Intent intent = getIntent();
		// A missing uid defaults to 0, which the check below turns into the signed-in user.
		otherUid = intent.getLongExtra("uid", 0);
		otherGender = intent.getIntExtra("gender", 0);
		userName = intent.getStringExtra("user_name");
		headUrl = intent.getStringExtra("head_url");

		UserInfoModel userInfoModel = UserInfoModel.getInstance(getApplicationContext());
		UserInfo userInfo = userInfoModel.getCurrentUserInfo();
		selfUid = userInfo.id;
		selfGender = userInfo.gender;

		// Falling back to the signed-in user's id, gender, nickname and photo makes isSelf true
		// for the rest of the activity.
		if (otherUid == 0) {
			otherUid = selfUid;
			otherGender = selfGender;
			userName = userInfo.nickname;
			headUrl = userInfo.photo;
		}
		// Both ids are sent so the page knows who is viewing and whose membership to show; on
		// one's own page they are equal.
		url = String.format("http://member.service.example/doc/wap/member/memberCenter.htm?uid=%d&duid=%d", selfUid, otherUid);
		webView.loadUrl(url);

		// Created empty here and filled in place by JsonProtocol.parseVipChange when the
		// member-info response arrives.
		vipInfo = new VipInfo();
		otherVipInfo = new VipInfo();

		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.loadUrlWithSize(headUrl, otherGender, avatarView);
		}
		nameView.setText(matchManager.resolveRemarkName(otherUid, userName));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterHomeKeyReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Membership is fetched again on every resume, so returning from the payment screen
		// refreshes the header.
		dataService.getMemberInfoById(selfUid, otherUid, new VipActivityInfoListener(this), new VipActivityErrorListener(this));
		registerHomeKeyReceiver();
	}
}
