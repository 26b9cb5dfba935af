package com.mivinex.lvban.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;

/**
 * 找回密码：先向手机或邮箱发送验证码，再用验证码设置新密码
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener {

	AccountManager manager;
	String account;
	// 0 邮箱, 1 手机
	int mode;
	String code;
	String password;
	int step = 1;
	View progressBar;
	View submitButton;

	private EditText accountInput;
	private EditText codeInput;
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		manager = AccountManager.getInstance(this);

		accountInput = (EditText) findViewById(R.id.forgot_account);
		codeInput = (EditText) findViewById(R.id.forgot_code);
		passwordInput = (EditText) findViewById(R.id.forgot_password);
		progressBar = findViewById(R.id.forgot_progress);
		submitButton = findViewById(R.id.forgot_submit);
		findViewById(R.id.forgot_send_code).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.forgot_send_code) {
			account = accountInput.getText().toString().trim();
			if (TextUtils.isEmpty(account)) {
				AppUtil.showToast(getApplicationContext(), "请输入手机号码或邮箱");
				return;
			}
			mode = account.contains("@") ? 0 : 1;
			new ForgotRequestTask(this, 1).execute();
		} else if (v.getId() == R.id.forgot_submit) {
			code = codeInput.getText().toString().trim();
			String typed = passwordInput.getText().toString();
			if (step != 2) {
				AppUtil.showToast(getApplicationContext(), "请先获取验证码");
			} else if (TextUtils.isEmpty(code)) {
				AppUtil.showToast(getApplicationContext(), "请输入验证码");
			} else if (typed.length() < 6 || typed.length() > 16) {
				AppUtil.showToast(getApplicationContext(), "密码长度为6-16位");
			} else {
				password = AppUtil.md5(typed);
				new ForgotRequestTask(this, 2).execute();
			}
		}
	}
}
