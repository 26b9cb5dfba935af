package com.mivinex.lvban.module.prefs;

import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;
import com.mivinex.lvban.module.userinfo.UserTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import lvban.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneBindingTest extends UserTestBase
{
	private static final String NEW_PHONE = "13900000009";

	/** Signs in with the account and opens 编辑资料, then the phone row. */
	private void openPhoneRow(String account) throws Exception
	{
		UserInfoEditActivity edit = editPage(account);
		click(edit.getWindow().getDecorView(), "手机绑定");
	}

	/** Binding a phone: the code is sent and counted down; a wrong code is refused, the right one binds it. */
	@Test
	public void bindPhoneRefusesWrongCode() throws Exception
	{
		me = createUser("xiaoming@example.com");
		openPhoneRow("xiaoming@example.com");
		BindPhoneActivity bind = open(waitForStart(), BindPhoneActivity.class);
		((EditText) bind.findViewById(R.id.bind_phone)).setText(NEW_PHONE);
		click(bind.getWindow().getDecorView(), "获取验证码");
		TextView getCode = (TextView) bind.findViewById(R.id.bind_get_code);
		waitFor("the countdown", () -> getCode.getText().toString().endsWith("秒后重新发送"));
		assertFalse(getCode.isEnabled());
		String code = server.area(Accounts.class).smsCode(NEW_PHONE);
		((EditText) bind.findViewById(R.id.bind_code)).setText(code.equals("000000") ? "111111" : "000000");
		click(bind.getWindow().getDecorView(), "确定");
		waitFor("the wrong code refused", () -> "请输入正确的验证码！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("", me.phone);
		assertEquals(2, HttpManager.getInstance().linkUserPhone(PHONE, code, null, me.uid));
		((EditText) bind.findViewById(R.id.bind_code)).setText(code);
		click(bind.getWindow().getDecorView(), "确定");
		assertEquals(BindSuccessActivity.class.getName(), waitForStart().getComponent().getClassName());
		assertEquals(NEW_PHONE, me.phone);
	}

	/** A bound phone is changed: 更换手机号 sends a code to the new number and binds it with that code. */
	@Test
	public void changePhone() throws Exception
	{
		openPhoneRow(PHONE);
		BindSuccessActivity bound = open(waitForStart(), BindSuccessActivity.class);
		assertTrue(texts(bound).contains("已绑定手机：" + PHONE));
		click(bound.getWindow().getDecorView(), "更换手机号");
		ChangePhoneActivity change = open(waitForStart(), ChangePhoneActivity.class);
		((EditText) change.findViewById(R.id.bind_phone)).setText(NEW_PHONE);
		click(change.getWindow().getDecorView(), "获取验证码");
		waitFor("the countdown", () -> ((TextView) change.findViewById(R.id.bind_get_code)).getText().toString()
				.equals("59秒后重新获取"));
		String code = server.area(Accounts.class).smsCode(NEW_PHONE);
		((EditText) change.findViewById(R.id.bind_code)).setText(code);
		click(change.getWindow().getDecorView(), "确定");
		waitFor("the phone changed", () -> NEW_PHONE.equals(me.phone));
		for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("VolleyRequest"))
			assertFalse("the code is logged", line.msg.contains(code));
		waitFor("the screen closed", change::isFinishing);
	}
}
