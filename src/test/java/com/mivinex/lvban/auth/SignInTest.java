package com.mivinex.lvban.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.AlertActivity;
import com.mivinex.lvban.main.HomeActivity;
import com.mivinex.lvban.main.LauncherActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.prefs.Preferences;
import com.mivinex.lvban.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lvban.server.Accounts;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, log in, auto-login, forgot password, QQ / WeChat / Weibo, log out, banned accounts. */
public class SignInTest extends AppTestBase
{
	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerWithAPhoneNumberLandsOnTheMainScreen()
	{
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_phone, "13900139000");
		Steps.click(register.getWindow().getDecorView(), "获取验证码");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the SMS code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = server.area(Accounts.class).smsCode("13900139000");

		type(register, R.id.register_code, code);
		type(register, R.id.register_password, "secret1");
		Steps.click(register.getWindow().getDecorView(), "下一步");
		RegInfoActivity info = Steps.next(RegInfoActivity.class);
		type(info, R.id.reg_info_name, "小红");
		Steps.click(info.getWindow().getDecorView(), "女");
		Steps.click(info.getWindow().getDecorView(), "完成");
		Steps.next(MainActivity.class);

		Users.User u = server.users.byAccount("13900139000");
		assertEquals("小红", u.str("nickName"));
		assertEquals(2, u.num("gender"));
		assertEquals(AppUtil.md5("secret1"), u.password);
		waitFor("the TCP session", () -> server.tcp.online(u.uid));
	}

	@Test
	public void loginWithPhoneAndPassword()
	{
		Users.User u = Steps.user(server, "13800138000", "secret1", "小明", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account, "13800138000");
		assertFalse(login.loginButton.isEnabled());
		type(login, R.id.login_password, "wrong1");
		assertTrue(login.loginButton.isEnabled());
		login.loginButton.performClick();
		waitFor("the wrong password refused", () -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.login_password, "secret1");
		login.loginButton.performClick();
		Steps.next(MainActivity.class);
		waitFor("the TCP session", () -> server.tcp.online(u.uid));
	}

	@Test
	public void anEmptyFieldIsRefusedByTheKeyboardsDoneToo()
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account, "13700137000");
		login.passwordInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(server.log.toString().contains("13700137000"));
	}

	@Test
	public void theNextStartLogsInWithTheSavedAccount() throws Exception
	{
		Users.User u = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");

		Steps.startLoggedIn(server, u);
		assertEquals(u.sid, RuntimeEnvironment.getApplication().getSharedPreferences("profile_config", Context.MODE_PRIVATE)
				.getString("sid", null));
	}

	@Test
	public void aBannedAccountGetsTheBannedAlert() throws Exception
	{
		Users.User u = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		u.state = 2;

		Robolectric.buildActivity(LauncherActivity.class).setup();
		AlertActivity alert = Steps.next(AlertActivity.class);
		assertTrue(texts(alert).contains("你的账号被封禁"));
	}

	@Test
	public void forgotPasswordSetsANewOneThatTheNextLoginTakes()
	{
		Users.User u = Steps.user(server, "13800138000", "secret1", "小明", 1);
		ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
		type(forgot, R.id.forgot_account, "13800138000");
		Steps.click(forgot.getWindow().getDecorView(), "获取验证码");
		waitFor("the code sent", () -> forgot.step == 2);
		type(forgot, R.id.forgot_code, server.area(Accounts.class).smsCode("13800138000"));
		type(forgot, R.id.forgot_password, "newpass1");
		Steps.click(forgot.getWindow().getDecorView(), "重置密码");
		waitFor("the password reset", () -> forgot.isFinishing());
		assertEquals(AppUtil.md5("newpass1"), u.password);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account, "13800138000");
		type(login, R.id.login_password, "newpass1");
		login.loginButton.performClick();
		Steps.next(MainActivity.class);
	}

	@Test
	public void weChatLoginEndsInTheAppsOwnLogin() throws Exception
	{
		server.area(Accounts.class).snsIdentity(4, "wx-openid-1", "微信好友", 2);
		weChatAnswers(server.area(Accounts.class).wechatCode("wx-openid-1"));

		Robolectric.buildActivity(LoginActivity.class).setup();
		RegInfoActivity info = Steps.next(RegInfoActivity.class);
		assertTrue(server.log.toString().contains("\"Type\":4"));
		assertEquals("微信好友", ((EditText) info.findViewById(R.id.reg_info_name)).getText().toString());
	}

	/** A code that WeChat's server refuses closes the progress dialog, and the user stays on the login screen. */
	@Test
	public void aRefusedWeChatCodeClosesTheProgress() throws Exception
	{
		weChatAnswers("used-code");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor("the progress closed", () -> !login.infoDialog.isShowing());
	}

	/** The user taps 微信登录 and WeChat answers the authorization with this code, to the app's WXEntryActivity. */
	private void weChatAnswers(String code) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Steps.click(login.getWindow().getDecorView(), "微信登录");
		assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = 0;
		resp.code = code;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.content = "weixin://sendresp";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.send(app, args);
		Intent answer = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertTrue(LoginActivity.awaitingAuth);
	}

	@Test
	public void qqLoginEndsInTheAppsOwnLogin() throws Exception
	{
		String token = server.area(Accounts.class).snsIdentity(2, "qq-openid-1", "QQ好友", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Steps.click(login.getWindow().getDecorView(), "QQ登录");
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

		Intent qqLogin = new Intent("com.tencent.mobileqq.action.LOGIN").setPackage("com.tencent.mobileqq");
		android.content.pm.ResolveInfo qq = new android.content.pm.ResolveInfo();
		qq.activityInfo = new android.content.pm.ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "com.tencent.mobileqq.LoginActivity";
		Shadows.shadowOf(login.getPackageManager()).addResolveInfoForIntent(qqLogin, qq);
		Steps.click(login.getWindow().getDecorView(), "QQ登录");
		Intent asked = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
		while (nextStarted() != null)
			; // the sign-in app's screen, which the test plays
		JSONObject json = new JSONObject().put("access_token", token).put("openid", "qq-openid-1").put("expires_in", 7776000);
		Shadows.shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("key_response", json.toString()));

		RegInfoActivity info = Steps.next(RegInfoActivity.class);
		assertTrue(server.log.toString().contains("\"Type\":2"));
		assertEquals("QQ好友", ((EditText) info.findViewById(R.id.reg_info_name)).getText().toString());
	}

	@Test
	public void weiboLoginEndsInTheAppsOwnLogin() throws Exception
	{
		String token = server.area(Accounts.class).snsIdentity(3, "1234567", "微博好友", 1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Steps.click(login.getWindow().getDecorView(), "微博登录");
		assertEquals("未安装微博客户端", ShadowToast.getTextOfLatestToast());

		Intent sso = new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
		android.content.pm.ResolveInfo weibo = new android.content.pm.ResolveInfo();
		weibo.activityInfo = new android.content.pm.ActivityInfo();
		weibo.activityInfo.packageName = "com.sina.weibo";
		weibo.activityInfo.name = "com.sina.weibo.SSOActivity";
		Shadows.shadowOf(login.getPackageManager()).addResolveInfoForIntent(sso, weibo);
		Steps.click(login.getWindow().getDecorView(), "微博登录");
		Intent asked = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
		while (nextStarted() != null)
			; // the sign-in app's screen, which the test plays
		Shadows.shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("uid", "1234567")
				.putExtra("access_token", token).putExtra("expires_in", "157679999").putExtra("userName", "微博好友"));

		Steps.next(RegInfoActivity.class);
		assertTrue(server.log.toString().contains("\"Type\":3"));
	}

	@Test
	public void logoutFromSettingsEndsTheSessionAndForgetsTheAccount() throws Exception
	{
		Users.User u = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		Steps.startLoggedIn();

		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		prefs.findViewById(R.id.ly_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Steps.next(HomeActivity.class);
		waitFor("the session ended", () -> u.sid == null);
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("profile_config", Context.MODE_PRIVATE)
				.getString("account", null));
	}
}
