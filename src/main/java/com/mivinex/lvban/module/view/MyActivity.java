/*
 * A base activity that gives subclasses a fixed setup order, a message handler and a progress
 * dialog. After an optional intent check, initActivity runs initParams, initView, initData and
 * initListener in that order. Handler messages arrive in onMessage. showProgress records when the
 * dialog appears so that hideProgressDelayed can keep it on screen for at least 500 ms. The back
 * key and the title bar's back button both go through finishActivity, and onRelease runs before
 * destruction.
 */
package com.mivinex.lvban.module.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;

public class MyActivity extends BaseActivity {

	protected final String tag = this.getClass().getSimpleName();
	long lastShowTime;
	protected android.app.ProgressDialog progressDialog;
	public MyActivity self = this;
	public Handler handler = new ActivityHandler(this);

	protected void initData() {
	}

	protected void initActivity(int layoutId) {
		// 判断是否需要进入界面
		if (!isIntentValid(this.getIntent())) {
			return;
		}

		// A layout id of 0 skips setContentView and leaves the content view as it is.
		if (layoutId != 0) {
			this.setContentView(layoutId);
		}
		initParams();
		initView();
		initData();
		initListener();
	}

	protected void onMessage(Message msg) {
	}

	protected void openActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	// 显示进度对话框
	public void showProgress(String title, final String prgMsg,
			final boolean cancelable) {
		// The dialog is created once and reused; each call only updates its title, message and
		// cancelability, and an empty message is replaced by a default text.
		if (progressDialog == null)
			progressDialog = new android.app.ProgressDialog(this);

		progressDialog.setTitle(title);
		progressDialog.setMessage(TextUtils.isEmpty(prgMsg) ? "请稍候..."
				: prgMsg);
		progressDialog.setCancelable(cancelable);
		// The dialog is shown on the UI thread, where ShowProgressRunnable also sets lastShowTime.
		this.runOnUiThread(new ShowProgressRunnable(this));
	}

	protected void setTitleBar(String title, boolean left) {
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.txv_title)).setText(title);
		}
		if (left) {
			findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
		}
	}

	// 关闭当前activity
	protected void finishActivity(boolean animated) {
		this.finish();
	}

	protected boolean isIntentValid(Intent intent) {
		return true;
	}

	protected void initParams() {
	}

	protected void initView() {
	}

	protected void initListener() {
	}

	// 关闭进度对话框，至少显示 500 毫秒
	public void hideProgressDelayed() {
		// lastShowTime is reset to 0 here, so further calls do nothing until the dialog is shown
		// again.
		if (progressDialog != null && lastShowTime > 0) {
			long delta = System.currentTimeMillis() - lastShowTime;
			lastShowTime = 0;
			// For example, a dialog shown 200 ms ago is dismissed 300 ms later, while one shown
			// 800 ms ago is dismissed at once.
			if (delta < 500)
				handler.postDelayed(new DelayedDismissRunnable(this), 500 - delta);
			else
				this.runOnUiThread(new DismissProgressRunnable(this));
		}
	}

	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	protected void onRelease() {
	}

	@Override
	public Resources getResources() {
		// Each call overwrites the resources' configuration with default values, such as a font
		// scale of 1, before returning them.
		final Resources resources = super.getResources();
		final Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		onRelease();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and routed to finishActivity(true); all other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishActivity(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
