package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.main.MainModel;

/**
 * 更换绑定的手机号：新号码未被绑定时发出验证码并倒计时60秒，提交验证码完成更换。
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener {
	long accountId;
	String phone;
	EditText phoneInput;
	TextView getCodeView;
	int countdownSeconds = 60;
	Handler countdownHandler = new ChangePhoneHandler(this);
	Runnable countdownTask = new CountdownRunnable(this);
	private EditText codeInput;

	final void showBindFailed() {
		AppUtil.showToast(this, "绑定失败，请检查验证码");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.bind_get_code) {
			if (phoneInput.getText().toString().trim().length() != 11) {
				phoneInput.setError("请输入正确的手机号");
			} else {
				new Thread(new CheckPhoneRunnable(this)).start();
			}
		} else if (v.getId() == R.id.bind_confirm) {
			phone = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				codeInput.setError("请输入验证码");
			} else {
				VolleyApi.getInstance(this).linkUserPhone(accountId, phone, code,
						new ChangePhoneResponseListener(this), new ChangePhoneErrorListener(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		((TextView) findViewById(R.id.header_title)).setText("更换手机号");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.bind_phone);
		codeInput = (EditText) findViewById(R.id.bind_code);
		getCodeView = (TextView) findViewById(R.id.bind_get_code);
		getCodeView.setOnClickListener(this);
		findViewById(R.id.bind_confirm).setOnClickListener(this);
		Account account = MainModel.getInstance(getApplicationContext()).getAccount();
		if (account != null) {
			accountId = account.userId;
		}
	}

	@Override
	protected void onDestroy() {
		countdownHandler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
