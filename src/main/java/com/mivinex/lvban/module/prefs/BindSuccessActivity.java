package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.main.MainModel;

/**
 * 已绑定的手机号，可以更换。
 */
public class BindSuccessActivity extends Activity implements View.OnClickListener {
	private TextView phoneText;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.bind_change_phone) {
			startActivity(new Intent(this, ChangePhoneActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_success);
		((TextView) findViewById(R.id.header_title)).setText("手机绑定");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.bind_phone_text);
		findViewById(R.id.bind_change_phone).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Account account = MainModel.getInstance(getApplicationContext()).getAccount();
		phoneText.setText("已绑定手机：" + (account != null ? account.phone : ""));
	}
}
