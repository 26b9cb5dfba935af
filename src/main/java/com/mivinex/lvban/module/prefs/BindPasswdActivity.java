package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 第三方账号绑定手机时设置登录密码，与手机号、验证码一起提交。
 */
public class BindPasswdActivity extends Activity implements View.OnClickListener {
	String phone;
	String code;
	String encryptedPassword;
	Account account;
	View confirmButton;
	ProgressBar progressBar;
	private EditText passwdEdit;
	private BindPasswdTask task;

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
		} else if (v.getId() == R.id.bind_confirm) {
			String password = passwdEdit.getText().toString().trim();
			if (password.length() < 6 || password.length() > 16) {
				passwdEdit.setError("密码长度为6-16位");
			} else {
				encryptedPassword = AppUtil.md5(password);
				task = new BindPasswdTask(this);
				task.execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_passwd);
		((TextView) findViewById(R.id.header_title)).setText("设置密码");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		passwdEdit = (EditText) findViewById(R.id.bind_passwd);
		confirmButton = (Button) findViewById(R.id.bind_confirm);
		confirmButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		account = MainModel.getInstance(getApplicationContext()).getAccount();
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}
}
