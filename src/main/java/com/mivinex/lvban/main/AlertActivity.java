package com.mivinex.lvban.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;

/**
 * 帐号在其他设备登录或被封禁时的提示，确定后回到首页
 */
public class AlertActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		setFinishOnTouchOutside(false);

		String msg = getIntent().getStringExtra("msg");
		if (TextUtils.isEmpty(msg)) {
			msg = "你的帐号已在其他设备登录，如非本人操作，请尽快修改密码";
		}
		((TextView) findViewById(R.id.alert_message)).setText(msg);
		findViewById(R.id.alert_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		MainModel mainModel = MainModel.getInstance(this);
		mainModel.setReconnect(false);
		mainModel.disconnect();
		mainModel.closeMainActivity();
		mainModel.restartToHome(this);
	}

	@Override
	public void onBackPressed() {
	}
}
