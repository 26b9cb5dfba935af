package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.db.AccountDbHelper;
import com.mivinex.lvban.main.MainModel;

import java.util.Timer;

/**
 * 绑定手机：获取短信验证码（60秒后可重发），提交绑定。
 * 第三方账号没有密码，验证码填好后转到设置密码的BindPasswdActivity。
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {
	String phone;
	String code;
	Account account;
	boolean codeSent;
	int countdownSeconds;
	TextView getCodeButton;
	View confirmButton;
	ProgressBar progressBar;
	Handler countdownHandler = new BindPhoneCountdownHandler(this);
	private EditText phoneEdit;
	private EditText codeEdit;
	private Timer timer;
	private AsyncTask task;

	final void startCountdown() {
		cancelCountdown();
		countdownSeconds = 60;
		timer = new Timer();
		timer.schedule(new CountdownTimerTask(this), 0, 1000);
	}

	final void cancelCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		getCodeButton.setText(R.string.get_valid_code);
	}

	final void savePhone(String phone) {
		new AccountDbHelper(getApplicationContext()).updatePhone(account.userId, phone);
		MainModel.getInstance(getApplicationContext()).updatePhone(phone);
	}

	final void goToBindSuccess() {
		startActivity(new Intent(this, BindSuccessActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.bind_get_code) {
			phone = phoneEdit.getText().toString().trim();
			if (phone.length() != 11) {
				phoneEdit.setError("请输入正确的手机号");
			} else {
				task = new BindPhoneTask(this, 10).execute();
			}
		} else if (v.getId() == R.id.bind_confirm) {
			code = codeEdit.getText().toString().trim();
			if (!codeSent) {
				AppUtil.showToast(getApplicationContext(), "请先获取验证码");
			} else if (TextUtils.isEmpty(code)) {
				codeEdit.setError("请输入验证码");
			} else if (account.type >= 2) {
				Intent intent = new Intent(this, BindPasswdActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				startActivity(intent);
				finish();
			} else {
				task = new BindPhoneTask(this, 11).execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		((TextView) findViewById(R.id.header_title)).setText("绑定手机");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.bind_phone);
		codeEdit = (EditText) findViewById(R.id.bind_code);
		getCodeButton = (TextView) findViewById(R.id.bind_get_code);
		getCodeButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.bind_confirm);
		confirmButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		account = MainModel.getInstance(getApplicationContext()).getAccount();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}
}
