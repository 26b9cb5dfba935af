/*
 * Shows a native membership centre for the signed-in user or for another user. Its feature entries
 * open pages in a payment screen, and its bars and buttons start a VIP purchase. onCreate resolves
 * both uids, wires the views and requests banners; onResume requests member info, whose listener
 * fills selfVip and otherVip and calls refreshVipInfo. refreshVipInfo derives viewState from both
 * membership types, then sets bar visibility and button labels and tags. Clicks read those tags
 * back in handleVipAction to choose whose uid the purchase is for. Failed requests call
 * hideBottomBars.
 */
package com.mivinex.lvban.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.banner.BannerView;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.qk.QkLogger;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {

	private long selfUid;
	private long otherUid;

	/**
	 * Filled in place by JsonProtocol.parseVipChange; refreshVipInfo copies their fields into the
	 * primitive snapshots below.
	 */
	VipInfo selfVip;
	VipInfo otherVip;

	private int selfGender;
	private int otherGender;
	private String headUrl = "";
	private String userName = "";

	private VolleyApi dataService;
	private MatchManager matchManager;

	private TextView titleText;

	private TextView nameView;
	private TextView expireView;
	private View expireLabel;

	private TextView exclusiveSignView;
	private TextView screeningView;
	private TextView visitorRecordsView;
	private TextView faceView;
	private TextView firstSightView;
	private TextView sexViewsView;
	private TextView positionView;
	private TextView doubleLikeView;
	private View moreChatView;
	private TextView accostView;
	private TextView essencePhotosView;
	private TextView buyYearView;
	private TextView unlimitedView;

	private View topVipBar;
	private View bottomHintBar;
	private View bottomBuyBar;
	private View bottomGiveBar;
	private SimpleDraweeView avatarView;
	private Button giveButton;
	private View giveVipButton;
	private ImageButton backButton;

	private int otherLevel;

	/**
	 * Snapshots taken in refreshVipInfo; the view updates read these instead of selfVip and
	 * otherVip.
	 */
	private int selfType;
	private long selfExpire;
	private long otherExpire;
	private int otherType;

	/** 1: only self is vip; 2: both are vip; 3: neither is vip; 4: only other is vip. */
	private int viewState;
	BannerView bannerView;
	/**
	 * Set from the is_back extra; when true, every purchase action closes this screen instead of
	 * starting a purchase.
	 */
	private boolean isBack;

	/**
	 * Must run after onCreate has resolved the uids, name, avatar url and matchManager, since it
	 * uses all of them here.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);

		nameView = (TextView) findViewById(R.id.name_view);
		expireView = (TextView) findViewById(R.id.vip_hint);
		expireView.setVisibility(View.GONE);
		expireLabel = findViewById(R.id.expire_layout);

		exclusiveSignView = (TextView) findViewById(R.id.exclusive_sign_view);
		screeningView = (TextView) findViewById(R.id.screen_view);
		sexViewsView = (TextView) findViewById(R.id.sex_views_view);
		positionView = (TextView) findViewById(R.id.position);
		doubleLikeView = (TextView) findViewById(R.id.double_like);
		moreChatView = findViewById(R.id.more_chat);
		accostView = (TextView) findViewById(R.id.accost_view);
		essencePhotosView = (TextView) findViewById(R.id.essence_photos_view);
		visitorRecordsView = (TextView) findViewById(R.id.visitor_records_view);
		faceView = (TextView) findViewById(R.id.face_recognition);
		firstSightView = (TextView) findViewById(R.id.first_sight_view);
		buyYearView = (TextView) findViewById(R.id.buy_member_view);
		unlimitedView = (TextView) findViewById(R.id.unlimited_view);

		avatarView = (SimpleDraweeView) findViewById(R.id.avatar_view);
		giveButton = (Button) findViewById(R.id.give_vip_button);
		backButton = (ImageButton) findViewById(R.id.left_image_btn);
		bannerView = (BannerView) findViewById(R.id.banner_view);

		topVipBar = findViewById(R.id.top_vip_bar);
		bottomGiveBar = findViewById(R.id.bottom_give_bar);
		bottomBuyBar = findViewById(R.id.bottom_buy_bar);
		bottomHintBar = findViewById(R.id.bottom_hint_bar);
		giveVipButton = findViewById(R.id.give_vip_view);

		titleText.setText("会员中心");
		nameView.setText(matchManager.resolveRemarkName(otherUid, userName));

		bannerView.setCloseVisible(View.GONE);
		backButton.setImageResource(R.drawable.common_btn_back_bg);
		if (selfGender == 2) {
		}
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.loadUrlWithSize(headUrl, otherGender, avatarView);
		}
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		giveButton.setOnClickListener(this);
		accostView.setOnClickListener(this);
		exclusiveSignView.setOnClickListener(this);
		screeningView.setOnClickListener(this);
		sexViewsView.setOnClickListener(this);
		positionView.setOnClickListener(this);
		doubleLikeView.setOnClickListener(this);
		moreChatView.setOnClickListener(this);
		essencePhotosView.setOnClickListener(this);
		visitorRecordsView.setOnClickListener(this);
		faceView.setOnClickListener(this);
		firstSightView.setOnClickListener(this);
		unlimitedView.setOnClickListener(this);
		buyYearView.setOnClickListener(this);

		topVipBar.setOnClickListener(this);
		bottomGiveBar.setOnClickListener(this);
		bottomBuyBar.setOnClickListener(this);
		// The give-VIP view gets a listener only on one's own page. setClickable(false) must come
		// after setOnClickListener, because setting a listener makes a view clickable; it stays
		// inert until refreshVipInfo.
		if (isSelf()) {
			giveVipButton.setOnClickListener(this);
		}
		giveVipButton.setClickable(false);
	}

	/**
	 * Pronoun choice for the hint: you on one's own page, she for gender 2, he for gender 1, and
	 * an empty argument otherwise.
	 */
	private void setHintText(int resId) {
		if (isSelf()) {
			expireView.setText(getString(resId, "您"));
		} else if (otherGender == 2) {
			expireView.setText(getString(resId, "她"));
		} else if (otherGender == 1) {
			expireView.setText(getString(resId, "他"));
		} else {
			expireView.setText(getString(resId, ""));
		}
	}

	/**
	 * The pattern needs two %d slots, filled with the viewer's uid and then the viewed uid; the
	 * page opens in IapppayActivity.
	 */
	private void openUrl(String pattern) {
		String url = String.format(pattern, selfUid, otherUid);
		Intent intent = new Intent(VipCenterActivity.this, IapppayActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Called when member info fails or returns a non-zero status: hides all four bars and the give
	 * button, and disables the entries whose tags depend on a known membership state.
	 */
	final void hideBottomBars() {
		topVipBar.setVisibility(View.GONE);
		bottomHintBar.setVisibility(View.GONE);
		bottomGiveBar.setVisibility(View.GONE);
		bottomBuyBar.setVisibility(View.GONE);
		giveButton.setVisibility(View.GONE);
		buyYearView.setClickable(false);
		giveVipButton.setClickable(false);
	}

	/**
	 * The argument is a view tag or a fixed code, not always the viewState field: 1 and 3 buy for
	 * the viewer, and any other value buys for the viewed user. For example, the top bar passes 1,
	 * so buyFor is selfUid; the bottom give bar passes 2, so buyFor is otherUid.
	 */
	private void handleVipAction(int viewState) {
		long buyFor = otherUid;
		switch (viewState) {
		case 1:
		case 3:
			buyFor = selfUid;
			break;
		default:
			break;
		}
		if (isBack) {
			finish();
		} else {
			VipBuyLauncher.startVipBuy(VipCenterActivity.this, buyFor);
		}
	}

	/**
	 * On one's own page only the viewer's type matters: members see the buy bar and non-members
	 * the top bar. For another user the bars follow viewState, so computeViewState must run first.
	 */
	private void updateBottomBars() {
		if (isSelf()) {
			if (selfType == VipInfo.TYPE_NORMAL_VIP || selfType == VipInfo.TYPE_YEAR_VIP) {
				topVipBar.setVisibility(View.GONE);
				bottomHintBar.setVisibility(View.GONE);
				bottomGiveBar.setVisibility(View.GONE);
				bottomBuyBar.setVisibility(View.VISIBLE);
			} else {
				topVipBar.setVisibility(View.VISIBLE);
				bottomHintBar.setVisibility(View.GONE);
				bottomGiveBar.setVisibility(View.GONE);
				bottomBuyBar.setVisibility(View.GONE);
			}
		} else {
			switch (viewState) {
			// Viewer is a member and the viewed user is not, so only the give bar shows.
			case 1:
				topVipBar.setVisibility(View.GONE);
				bottomHintBar.setVisibility(View.GONE);
				bottomGiveBar.setVisibility(View.VISIBLE);
				bottomBuyBar.setVisibility(View.GONE);
				break;
			case 2:
				topVipBar.setVisibility(View.GONE);
				bottomHintBar.setVisibility(View.GONE);
				bottomGiveBar.setVisibility(View.GONE);
				bottomBuyBar.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 4:
				topVipBar.setVisibility(View.VISIBLE);
				bottomHintBar.setVisibility(View.VISIBLE);
				bottomGiveBar.setVisibility(View.VISIBLE);
				bottomBuyBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Order matters: the snapshots feed computeViewState, which updateBottomBars reads. The
	 * buy-year tag is 1 on one's own page and 2 otherwise, so handleVipAction targets the viewer
	 * or the viewed uid. giveVipButton is enabled last, after updateButtons has set its tag.
	 */
	final void refreshVipInfo() {
		QkLogger.log("vipinfo", "showVip");
		selfType = selfVip.type;
		selfExpire = selfVip.expire;
		otherLevel = otherVip.levle;
		otherType = otherVip.type;
		otherExpire = otherVip.expire;
		computeViewState();
		updateBottomBars();
		updateButtons();
		if (isSelf()) {
			buyYearView.setText("开通年费会员");
			buyYearView.setTag(1);
		} else {
			buyYearView.setText("赠送年费会员");
			buyYearView.setTag(2);
		}
		giveVipButton.setClickable(true);
	}

	/**
	 * Driven by the viewed user's type. The tags set here go to handleVipAction: 1 and 3 buy for
	 * the viewer, and 2 buys for the viewed user.
	 */
	private void updateButtons() {
		giveButton.setVisibility(View.VISIBLE);
		switch (otherType) {
		case VipInfo.TYPE_NOT_VIP:
			expireLabel.setVisibility(View.GONE);
			setHintText(R.string.not_vip);
			if (isSelf()) {
				giveButton.setText(getString(R.string.buy_vip_for_me));
				giveButton.setTag(1);
				giveVipButton.setTag(1);
			} else {
				giveButton.setText(getString(R.string.buy_vip_for_he));
				giveButton.setTag(2);
			}
			break;
		// Yearly members fall through to the normal-member branch, so both show the expiry label
		// and date.
		case VipInfo.TYPE_YEAR_VIP:
			expireLabel.setVisibility(View.VISIBLE);
		case VipInfo.TYPE_NORMAL_VIP:
			expireLabel.setVisibility(View.VISIBLE);
			if (isSelf()) {
				giveButton.setText(getString(R.string.renew_vip_for_me));
				giveButton.setTag(3);
				giveVipButton.setTag(2);
				// An expiry of 0 shows empty text instead of a date. On one's own page the first
				// refresh from onCreate has expiry 0, because only type and level are seeded
				// there.
				expireView.setText(selfExpire == 0 ? ""
						: DateFormatUtil.formatExpireDate(selfExpire));
			} else {
				giveButton.setText(getString(R.string.buy_vip_for_he));
				giveButton.setTag(2);
				expireView.setText(otherExpire == 0 ? ""
						: DateFormatUtil.formatExpireDate(otherExpire));
			}
			break;
		default:
			break;
		}
		expireView.setVisibility(View.VISIBLE);
	}

	/**
	 * For example, a viewer who is not a member looking at a yearly member gets 4; the viewState
	 * field comment lists all four states.
	 */
	private void computeViewState() {
		if (selfType == VipInfo.TYPE_NOT_VIP) {
			if (otherType == VipInfo.TYPE_NOT_VIP) {
				viewState = 3;
			} else {
				viewState = 4;
			}
		} else {
			if (otherType == VipInfo.TYPE_NOT_VIP) {
				viewState = 1;
			} else {
				viewState = 2;
			}
		}
	}

	private boolean isSelf() {
		return selfUid == otherUid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.give_vip_view:
			// On one's own page updateButtons tags this view 1 for a non-member and 2 for a
			// member.
			handleVipAction((Integer) v.getTag());
			if (isSelf()) {
				StatisticsAgent.recordAction(VipCenterActivity.this, "reg_gmhy_hyzxs");
				MobclickAgent.onEvent(this, "reg_gmhy_hyzxs");
			} else {
				StatisticsAgent.recordAction(VipCenterActivity.this, "vip_center_give_vip");
			}
			break;
		case R.id.give_vip_button:
			handleVipAction((Integer) v.getTag());
			if (isSelf()) {
				StatisticsAgent.recordAction(VipCenterActivity.this, "reg_gmhy_hyzxs");
			} else {
				StatisticsAgent.recordAction(VipCenterActivity.this, "vip_center_give_vip");
			}
			break;

		case R.id.buy_member_view:
			handleVipAction((Integer) v.getTag());
			if (isSelf()) {
				StatisticsAgent.recordAction(VipCenterActivity.this, "vip_center_buy_vip_year");
			} else {
				StatisticsAgent.recordAction(VipCenterActivity.this, "vip_center_give_vip_year");
			}
			break;

		// Each feature entry below opens its own page through openUrl, which fills both %d slots
		// with the two uids.
		case R.id.accost_view:
			String url = "http://member.service.example//v2/doc/wap/member/member_accost.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.screen_view:
			url = "http://member.service.example//v2/doc/wap/member/screening.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.sex_views_view:
			url = "http://member.service.example//v2/doc/wap/member/sexViews.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.position:
			url = "http://member.service.example//v2/doc/wap/member/member_position.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.double_like:
			url = "http://member.service.example//v2/doc/wap/member/member_like_double.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.more_chat:
			url = "http://member.service.example//v2/doc/wap/member/more_chat.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.exclusive_sign_view:
			url = "http://member.service.example//v2/doc/wap/member/memberExclusiveSign.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.visitor_records_view:
			url = "http://member.service.example//v2/doc/wap/member/vistorRecords.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.face_recognition:
			url = "http://member.service.example//doc/wap/member/face.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.unlimited_view:
			url = "http://member.service.example//v2/doc/wap/member/unlimitedVoew.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.essence_photos_view:
			url = "http://member.service.example//v2/doc/wap/member/essencePhotos.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.first_sight_view:
			url = "http://member.service.example//v2/doc/wap/member/moreFirstSightNew.htm?uid=%d&duid=%d";
			openUrl(url);
			break;
		case R.id.left_image_btn:
			finish();
			break;
		// The bars pass fixed codes: 1 and 3 buy for the viewer, and 2 buys for the viewed user.
		case R.id.top_vip_bar:
			handleVipAction(1);
			StatisticsAgent.recordAction(VipCenterActivity.this, "reg_gmhy_hyzxx");
			MobclickAgent.onEvent(this, "reg_gmhy_hyzxx");
			break;
		case R.id.bottom_give_bar:// 底部bar 赠送VIP
			handleVipAction(2);
			StatisticsAgent.recordAction(VipCenterActivity.this, "vip_center_give_vip_bottom");
			break;

		case R.id.bottom_buy_bar:// 底部bar 买VIP
			handleVipAction(3);
			StatisticsAgent.recordAction(VipCenterActivity.this, "vip_center_buy_vip_bottom");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_center_activity);
		dataService = VolleyApi.getInstance(getApplicationContext());
		matchManager = MatchManager.getInstance(getApplicationContext());
		// get intent data
		Intent intent = getIntent();
		otherUid = intent.getLongExtra("uid", 0);
		otherGender = intent.getIntExtra("gender", 0);
		userName = intent.getStringExtra("user_name");
		headUrl = intent.getStringExtra("head_url");
		isBack = intent.getBooleanExtra("is_back", false);

		UserInfoModel userInfoModel = UserInfoModel.getInstance(getApplicationContext());
		UserInfo userInfo = userInfoModel.getCurrentUserInfo();
		selfUid = userInfo.id;
		selfGender = userInfo.gender;

		// When no uid is passed, the screen shows the viewer's own membership.
		if (otherUid == 0) {
			otherUid = selfUid;
			otherGender = selfGender;
			userName = userInfo.nickname;
			headUrl = userInfo.photo;
		}

		selfVip = new VipInfo();
		otherVip = new VipInfo();

		initViews();
		// On one's own page the cached membership type and level are shown at once, before
		// onResume's request answers; the expiry stays 0 until then.
		if (isSelf()) {
			selfVip.type = userInfo.vip.type;
			selfVip.levle = userInfo.vip.levle;
			otherVip.type = userInfo.vip.type;
			otherVip.levle = userInfo.vip.levle;
			refreshVipInfo();
		}
		// The 4 here is the same value VipCenterBannerListener passes to parseBannerList.
		dataService.getBannerList(4, otherUid, LvbanApp.getChannel(), new VipCenterBannerListener(this),
				new VipCenterBannerErrorListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on each resume, so a purchase made in another screen appears when the user
		// returns.
		dataService.getMemberInfoById(selfUid, otherUid, new VipCenterInfoListener(this), new VipCenterInfoErrorListener(this));
	}
}
