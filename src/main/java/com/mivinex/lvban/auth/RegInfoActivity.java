package com.mivinex.lvban.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;

/**
 * 注册时填写昵称、性别、生日(手机注册或第三方帐号首次登录)
 */
public class RegInfoActivity extends BaseActivity implements View.OnClickListener {

	private Account account;
	private SNSInfo snsInfo;
	private EditText nameInput;
	private RadioGroup genderGroup;
	private DatePicker birthdayPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_info);
		account = (Account) getIntent().getSerializableExtra("account");
		snsInfo = (SNSInfo) getIntent().getSerializableExtra("sns_info");

		nameInput = (EditText) findViewById(R.id.reg_info_name);
		genderGroup = (RadioGroup) findViewById(R.id.reg_info_gender);
		birthdayPicker = (DatePicker) findViewById(R.id.reg_info_birthday);
		birthdayPicker.updateDate(1990, 0, 1);
		if (snsInfo != null) {
			nameInput.setText(snsInfo.nickName);
			if (snsInfo.gender == 1) {
				genderGroup.check(R.id.reg_info_male);
			} else if (snsInfo.gender == 2) {
				genderGroup.check(R.id.reg_info_female);
			}
		}
		findViewById(R.id.reg_info_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserInfo info = new UserInfo();
		info.nickname = nameInput.getText().toString().trim();
		int checked = genderGroup.getCheckedRadioButtonId();
		info.gender = checked == R.id.reg_info_male ? 1 : checked == R.id.reg_info_female ? 2 : 0;
		info.birthday = String.format("%04d-%02d-%02d", birthdayPicker.getYear(), birthdayPicker.getMonth() + 1,
				birthdayPicker.getDayOfMonth());
		if (TextUtils.isEmpty(info.nickname)) {
			AppUtil.showToast(getApplicationContext(), "请输入昵称");
		} else if (info.gender == 0) {
			AppUtil.showToast(getApplicationContext(), "请选择性别");
		} else {
			RegisterTask task = new RegisterTask(this, RegisterTask.REGISTER, account);
			task.snsInfo = snsInfo;
			task.userInfo = info;
			task.execute();
		}
	}
}
