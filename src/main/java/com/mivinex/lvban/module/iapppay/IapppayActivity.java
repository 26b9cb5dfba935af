/*
 * Hosts a payment web page in a WebView whose JavaScript bridge, PayJsBridge, calls startPay to
 * run a native PayChannel; the channel reports back through PayResultForwarder, and a success ends
 * in onPaySuccess. The start intent decides which page loads and which flow flags are set
 * (isBuyVip, isActive, isAdSource). These flags later steer back navigation, exit reporting and
 * what follows a payment. StatisticsAgent records pay step 1 in onCreate, step 2 in startPay and
 * step 3 on success, all under one traceId, and finish always hands the paid flag back to the
 * caller as pay_result.
 */
package com.mivinex.lvban.module.iapppay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.receiver.HomekeyReceiver;
import com.mivinex.plugin.statistics.StatisticsAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class IapppayActivity extends BaseActivity implements View.OnClickListener {
	
	protected ProgressDialog progressDialog;
	
	/**
	 * Only onPaySuccess sets this; onCreate and onNewIntent clear it, and finish reports it.
	 */
	private boolean paid = false;

	boolean isActive;
	boolean isAdSource;
	boolean showShare;
	/**是否是购买VIP页面*/
	boolean isBuyVip;
	/**
	 * When true, back never navigates inside the web page.
	 */
	private boolean isAd;
	
	TextView titleView;
	ImageButton shareButton;
	private ImageButton backButton;
	ProgressBar progressBar;
	
	WebView webView;
	private LbDialog tipDialog;
	
	String url;
	long uid;
	long selfUid;
	String productId;
	String subject;
	float price;
	String orderId;
	String payId;
	String payDesc;
	/**
	 * handleBack only reacts when this is 2, and lowers it to 1.
	 */
	int payStep;
	private String payChannel;
	private String traceId;
	/**
	 * The current channel; startPay releases the previous one before choosing a new one, and
	 * onDestroy releases the last.
	 */
	private PayChannel payer;
	private int gender;
	
	/**
	 * These extras are the ones onCreate reads; is_ad and is_active are not set here, so they
	 * default to false.
	 */
	public static Intent getStartIntent(Context context, long uid, boolean isBuyVip, String url) {
		Intent intent = new Intent(context, IapppayActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("is_buy_vip", isBuyVip);
		intent.putExtra("url", url);
		return intent;
	}

	/**
	 * JavaScript must be on for the page to call the bridge registered as clientInterface, and
	 * caching is off so each load fetches fresh content.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		
		webView = (WebView) findViewById(R.id.payWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setWebViewClient(new IapppayWebViewClient(this));
		webView.addJavascriptInterface(new PayJsBridge(this, this), "clientInterface");
	}
	
	private void initViews(String title) {
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(title);
		
		backButton = (ImageButton) findViewById(R.id.back_bt);
		backButton.setImageResource(R.drawable.selector_btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		shareButton = (ImageButton) findViewById(R.id.rightbt);
		shareButton.setImageResource(R.drawable.share_icon_normal);
		shareButton.setOnClickListener(this);
		// onCreate sets showShare before it calls initViews, which this check depends on.
		if (showShare) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	private HomekeyReceiver homekeyReceiver;
	/**
	 * Registered in onResume and unregistered in onPause, so the receiver only listens while the
	 * activity is in front.
	 */
	private void registerHomeReceiver() {
		homekeyReceiver = new HomekeyReceiver(7);
		//注册广播
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homekeyReceiver, homeFilter);
	}
	
	private void unregisterHomeReceiver() {
		if (homekeyReceiver != null) {
			unregisterReceiver(homekeyReceiver);
		}
	}
	
	/**
	 * Returns true when web history took the back press, and callers exit only on false. In the
	 * ad-source or active flow, going back from payStep 2 also reports that flow's event and sets
	 * the display height.
	 */
	protected boolean handleBack() {
		boolean result = false;
		if (!isAd && webView.canGoBack()) {
			webView.goBack();
			if (isAdSource) {
				if (payStep == 2) {
					payStep--;
					LvbanApp.setDisplayHeight(2);
					RegisterEventReporter.reportRegCzzsCc(this);
				}
			} else if (isActive) {
				if (payStep == 2) {
					payStep--;
					RegisterEventReporter.reportRegMgXqfh(this);
					LvbanApp.setDisplayHeight(4);
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * onStop clears every pending message and callback, so the delayed message 10 sent after
	 * payment is dropped if the activity stops first.
	 */
	Handler handler = new IapppayHandler(this);
	
	/**
	 * Unlike the other toast helpers, this one skips null or empty messages.
	 */
	final void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
	final void showErrorMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	final void showPayMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	final void showNotice(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Reloads the page, records step 3 and marks the purchase paid. A VIP purchase finishes at
	 * once, first starting a DelayedFetchThread when users bought for themselves. Any other
	 * purchase posts message 10 after 5000 ms and shows the bind-phone dialog if the account has
	 * no phone.
	 */
	final void onPaySuccess(String msg) {
		webView.reload();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		StatisticsAgent.recordPayStep(this, productId, String.valueOf(uid), 3, traceId, payChannel, System.currentTimeMillis());
		paid = true;
		//购买VIP时需要自动获取最新数据
		if (isBuyVip) {
			if (uid == selfUid) {
				new DelayedFetchThread(this).start();
			}
			finish();
		} else {
			handler.sendEmptyMessageDelayed(10, 5000);
			Account account = MainModel.getInstance(getApplicationContext()).getAccount();
			if (account != null && TextUtils.isEmpty(account.phone)) {
				showVipDialog();
			}
		}
	}
	
	/**
	 * The dialog is built once and reused, and its positive button reuses the title string as its
	 * label.
	 */
	private void showVipDialog() {
		if (tipDialog == null) {
			tipDialog = new LbDialog(this);
			String title = getString(R.string.bind_mobile_tip);
			String msg = getString(R.string.bind_mobile_tip_msg);
			tipDialog.setTitle(title);
			tipDialog.setMessage(msg).setButton(Dialog.BUTTON_POSITIVE, title, new BindPhoneClickListener(this));
		}
		tipDialog.show();
	}

	/**
	 * Runs ShowProgressTask on the UI thread, so callers on any thread can use it.
	 */
	public void onPayFailed() {
		this.runOnUiThread(new ShowProgressTask(this));
	}
	
	/**
	 * Only schedules the dismiss when a progress dialog exists; onPause calls this.
	 */
	public void onPayFailedDismiss() {
		if (progressDialog != null) {
			this.runOnUiThread(new DismissProgressTask(this));
		}
	}
	
	private void dismissTipDialog() {
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
	}
	
	/**
	 * orderId is parsed as an int and sent to the server as the product type, and a non-numeric
	 * value throws NumberFormatException, which is caught below. Channel 10 uses WxPayChannel, 11
	 * AliPayChannel and 13 UnionPayChannel, while 12 and any other value create no payer. Every
	 * caught exception, and a null pid, posts OrderErrorTask.
	 */
	public void startPay(int channel, String orderId, String productName, String productDesc, float price) {
		String pid = null;
		int type = Integer.valueOf(orderId);
		if (payer != null) {
			// Releasing first means at most one channel is held at a time.
			payer.release();
			payer = null;
		}
		boolean failed = false;
		try {
			switch (channel) {
			case 10:
				pid = HttpManager.getInstance().genHongDaWxPayId(selfUid, uid, type);
				payer = new WxPayChannel();
				payChannel = "wxpay";
				break;
			case 11:
				pid = HttpManager.getInstance().generateOrderId(selfUid, uid, type);
				if (!TextUtils.isEmpty(pid)) {
					JSONObject data = new JSONObject();
					data.put("product_name", productName);
					data.put("price", Float.valueOf(price));
					data.put("aid", pid);
					// pid now holds JSON text with product_name, price and aid, which
					// AliPayChannel receives in place of a bare id.
					pid = data.toString();
					payer = new AliPayChannel();
				} else {
					pid = null;
				}
				payChannel = "alipay";
				break;
			case 12:
				pid = null;
				break;
			case 13:
				pid = HttpManager.getInstance().getUnionpayTradeId(selfUid, uid, type);
				if (!TextUtils.isEmpty(pid)) {
					payer = new UnionPayChannel();
				}
				payChannel = "unionpay";
				break;
			}
			// Step 2 is recorded whatever the outcome; for channel 12 or an unknown channel,
			// payChannel keeps its earlier value.
			StatisticsAgent.recordPayStep(this, productId, String.valueOf(uid), 2, traceId, payChannel, System.currentTimeMillis());
			if (payer != null && !TextUtils.isEmpty(pid)) {
				Logger.debug("IapppayActivity", "productInfo:" + pid);
				payer.init(this);
				payer.pay(pid, new PayResultForwarder(this));
			}
			
		} catch (NumberFormatException e) {
			failed = true;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			failed = true;
			e.printStackTrace();
		} catch (JSONException e) {
			failed = true;
			e.printStackTrace();
		}
		// Channel 12 and unknown channels never get a pid, so they always end here with an order
		// error.
		if (failed || pid == null){
			handler.post(new OrderErrorTask(this));
		}
	}
	
	/**
	 * Reports at most one exit event, checked in the order VIP purchase, ad source, active flow;
	 * any other flow reports nothing.
	 */
	private void handleExit() {
		if (isBuyVip) {
			RegisterEventReporter.reportRegGmhyCc(this);
		} else if (isAdSource) {
			StatisticsAgent.recordAction(this, "reg_czzs_fh");
			RegisterEventReporter.reportRegCzzsFh(this);
		} else if (isActive) {
			RegisterEventReporter.reportRegMgZfh(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only UnionPayChannel takes its result from an activity result, read from the pay_result
		// extra as a string.
		if (data != null) {
			if (payer instanceof UnionPayChannel) {
				((UnionPayChannel) payer).handlePayResult(data.getExtras().getString("pay_result"));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iapppay);
		
		paid = false;
		selfUid = UserInfoModel.getInstance(this).getCurrentUserInfo().id;
		gender = UserInfoModel.getInstance(this).getCurrentUserInfo().gender;
		// Without a uid extra, uid equals the user's own id, so the user pays for themselves.
		uid = getIntent().getLongExtra("uid", selfUid);
		isBuyVip = getIntent().getBooleanExtra("is_buy_vip", false);
		isAd = getIntent().getBooleanExtra("is_ad", false);
		isActive = getIntent().getBooleanExtra("is_active", false);
		url = getIntent().getStringExtra("url");
		
		if (isBuyVip) {
			LvbanApp.setDisplayHeight(1);
		}
		// A url extra is loaded as given. Without one, a default page is built from the ids, and
		// the non-VIP default also turns on the share button, the ad-source flow and payStep 1.
		if (url != null && !TextUtils.isEmpty(url)) {
			 if (isActive) {
				 LvbanApp.setDisplayHeight(4);
				 payStep = 1;
			 } else {
				 LvbanApp.setDisplayHeight(6);
			 }
		} else {
			if (!isBuyVip) {
				url = String.format("http://pay.example/v2/doc/wap/allpay.htm?uid=%d", uid);
				showShare = true;
				isAdSource = true;
				payStep = 1;
				LvbanApp.setDisplayHeight(2);
			} else {
				url = String.format("http://pay.example/v2/doc/wap/member/memberpay.htm?uid=%d&duid=%d", selfUid, uid);
			}
		}
	
		initViews("");
		initWebView();
		webView.loadUrl(url);
		
		// traceId is the creation time in milliseconds and ties steps 1 to 3 of this session
		// together.
		long time = System.currentTimeMillis();
		traceId = String.valueOf(time);
		StatisticsAgent.recordPayStep(this, productId, String.valueOf(uid), 1, traceId, "", time);
		
		// The button to the VIP page only appears when users buy VIP for themselves.
		if (isBuyVip && selfUid == uid) {
			TextView centerView = (TextView) findViewById(R.id.center_button);
			centerView.setText("会员特权");
			centerView.setOnClickListener(new VipCenterClickListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterHomeReceiver();
		onPayFailedDismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerHomeReceiver();
	}

	@Override
	protected void onDestroy() {
		if (payer != null) {
			payer.release();
		}
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		// Back first tries the web history, and only when that takes nothing does it report the
		// exit and leave.
		if (!handleBack()) {
			handleExit();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_bt) {
			if (!handleBack()) {
				handleExit();
				finish();
			}
		} else if (v.getId() == R.id.rightbt) {
			// Opens a web page whose url string is formatted with the user's gender.
			startActivity(WebActivity.newIntent(this, getString(R.string.guard_activity_url, gender)));
		}
	}

	@Override
	public void finish() {
		// The result code is always RESULT_OK, so callers must read pay_result to learn whether
		// payment happened.
		Intent data = new Intent();
		data.putExtra("pay_result", paid);
		setResult(RESULT_OK, data);
		super.finish();
		// When a VIP page closes without payment, MainActivity.isForeground is set to true after
		// the activity finishes.
		if (isBuyVip && !paid) {
			MainActivity.isForeground = true;
		}
	}
	@Override
	protected void onStop() {
		// Dismissing here keeps the bind-phone dialog from outliving the visible activity.
		dismissTipDialog();
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance starts unpaid again, so a new intent does not report an earlier
		// payment.
		paid = false;
	}
	
}
