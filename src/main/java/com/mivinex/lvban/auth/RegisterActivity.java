package com.mivinex.lvban.auth;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;

/**
 * 手机号注册：获取短信验证码，填写验证码和密码后进入资料填写
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		phoneInput = (EditText) findViewById(R.id.register_phone);
		codeInput = (EditText) findViewById(R.id.register_code);
		passwordInput = (EditText) findViewById(R.id.register_password);
		findViewById(R.id.register_send_code).setOnClickListener(this);
		findViewById(R.id.register_next).setOnClickListener(this);
	}

	private Account readAccount() {
		Account account = new Account();
		account.type = 1;
		account.account = phoneInput.getText().toString().trim();
		account.phone = account.account;
		return account;
	}

	@Override
	public void onClick(View v) {
		Account account = readAccount();
		if (account.account.length() != 11) {
			AppUtil.showToast(getApplicationContext(), "请输入正确的手机号码");
			return;
		}
		if (v.getId() == R.id.register_send_code) {
			new AlertDialog.Builder(this).setTitle("确认手机号码")
					.setMessage("我们将发送验证码短信到这个号码：+86 " + account.account)
					.setPositiveButton("确定", new ConfirmClickListener(this, new RegisterTask(this, RegisterTask.SEND_CODE, account)))
					.setNegativeButton("取消", null).show();
		} else if (v.getId() == R.id.register_next) {
			String password = passwordInput.getText().toString();
			account.code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(account.code)) {
				AppUtil.showToast(getApplicationContext(), "请输入验证码");
			} else if (password.length() < 6 || password.length() > 16) {
				AppUtil.showToast(getApplicationContext(), "密码长度为6-16位");
			} else {
				account.password = AppUtil.md5(password);
				new RegisterTask(this, RegisterTask.VERIFY_CODE, account).execute();
			}
		}
	}
}
