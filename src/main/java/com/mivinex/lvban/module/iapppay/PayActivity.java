/*
 * Loads the url from the start intent into a WebView whose JavaScript bridge, PayActivityJsBridge,
 * drives the payment, and onPayResult marks the purchase as paid. StatisticsAgent records pay
 * steps 1 and 3 under one traceId. finish always returns RESULT_OK with the paid flag as
 * pay_result, and the back button closes the screen at once.
 */
package com.mivinex.lvban.module.iapppay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	
	private boolean paid = false;

	private boolean isBuyVip;
	
	TextView titleView;
	private ImageButton backButton;
	ProgressBar progressBar;
	
	WebView webView;
	private LbDialog tipDialog;
	
	String url;
	private long uid;
	private long selfUid;
	private String productId;
	private String payChannel;
	private String traceId;
	/**
	 * Released in onDestroy if set.
	 */
	private PayChannel payer;
	

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setWebViewClient(new PayWebViewClient(this));
		// The page reaches PayActivityJsBridge under the name clientInterface, which only works
		// with JavaScript enabled above.
		webView.addJavascriptInterface(new PayActivityJsBridge(this, this), "clientInterface");
	}
	
	private Handler handler = new PayActivityHandler(this);
	
	final void showErrorMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	final void showPayMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	final void showNotice(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Records step 3 and marks the purchase paid. A VIP purchase finishes at once; any other
	 * purchase posts message 10 after 5000 ms and shows the bind-phone dialog when the account has
	 * no phone.
	 */
	final void onPayResult(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		StatisticsAgent.recordPayStep(this, productId, String.valueOf(uid), 3, traceId, payChannel, System.currentTimeMillis());
		paid = true;
		if (isBuyVip) {
			finish();
		} else {
			handler.sendEmptyMessageDelayed(10, 5000);
			Account account = MainModel.getInstance(getApplicationContext()).getAccount();
			if (account != null && TextUtils.isEmpty(account.phone)) {
				showTipDialog();
			}
		}
	}
	
	/**
	 * Built once and reused, with the title string also used as the positive button's label.
	 */
	private void showTipDialog() {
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
	 * The body is empty and does not call super, so results from launched activities have no
	 * effect here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		titleView = (TextView) findViewById(R.id.title_view);
		
		backButton = (ImageButton) findViewById(R.id.back_bt);
		backButton.setImageResource(R.drawable.selector_btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		initWebView();
		
		paid = false;
		selfUid = UserInfoModel.getInstance(this).getCurrentUserInfo().id;
		// Without a uid extra the user's own id is used.
		uid = getIntent().getLongExtra("uid", selfUid);
		isBuyVip = getIntent().getBooleanExtra("is_buy_vip", false);
		url = getIntent().getStringExtra("url");
		
		
		initWebView();
		webView.loadUrl(url);
		
		// traceId is the creation time in milliseconds and links step 1 with step 3.
		long time = System.currentTimeMillis();
		traceId = String.valueOf(time);
		StatisticsAgent.recordPayStep(this, productId, String.valueOf(uid), 1, traceId, "", time);
		
	}

	
	@Override
	protected void onDestroy() {
		if (payer != null) {
			payer.release();
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// Back finishes the screen at once, without stepping back through the web history.
		if (v.getId() == R.id.back_bt) {
			finish();
		} 
	}

	@Override
	public void finish() {
		// The result code is always RESULT_OK; pay_result tells callers whether onPayResult ran.
		Intent data = new Intent();
		data.putExtra("pay_result", paid);
		setResult(RESULT_OK, data);
		super.finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
