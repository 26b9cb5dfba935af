package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.main.MainModel;

/**
 * 修改密码：原密码、新密码、确认新密码，通过长连接提交。
 */
public class ChangePasswdActivity extends Activity implements View.OnClickListener,
		MessageListener, Handler.Callback {
	private EditText oldPasswdEdit;
	private EditText newPasswdEdit;
	private EditText confirmEdit;
	private Button confirmButton;
	private ProgressBar progressBar;
	private Handler handler = new Handler(this);

	private void submit() {
		String oldPasswd = oldPasswdEdit.getText().toString().trim();
		String newPasswd = newPasswdEdit.getText().toString().trim();
		String confirm = confirmEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPasswd)) {
			oldPasswdEdit.setError("请输入原密码");
		} else if (newPasswd.length() < 6 || newPasswd.length() > 16) {
			newPasswdEdit.setError("密码长度为6-16位");
		} else if (!newPasswd.equals(confirm)) {
			confirmEdit.setError("两次输入的新密码不一致");
		} else {
			Account account = MainModel.getInstance(getApplicationContext()).getAccount();
			confirmButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			UserInfoModel.getInstance(getApplicationContext()).sendAccountUpdate(account, AppUtil.md5(oldPasswd), AppUtil.md5(newPasswd), this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.passwd_confirm) {
			submit();
		}
	}

	@Override
	public void onMessage(ResponseMessage message) {
		handler.sendEmptyMessage(message.getResultCode() == 0 ? 0 : 1);
	}

	@Override
	public void onError(ExceptionMessage message) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public boolean handleMessage(Message msg) {
		progressBar.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		if (msg.what == 0) {
			AppUtil.showToast(getApplicationContext(), "密码修改成功");
			finish();
		} else if (msg.what == 1) {
			AppUtil.showToast(getApplicationContext(), "原密码错误，修改失败");
		} else {
			AppUtil.showToast(getApplicationContext(), "网络好像有点问题");
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_passwd);
		((TextView) findViewById(R.id.header_title)).setText("修改密码");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		oldPasswdEdit = (EditText) findViewById(R.id.passwd_old);
		newPasswdEdit = (EditText) findViewById(R.id.passwd_new);
		confirmEdit = (EditText) findViewById(R.id.passwd_new_again);
		confirmButton = (Button) findViewById(R.id.passwd_confirm);
		confirmButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}
}
