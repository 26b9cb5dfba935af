package com.mivinex.lvban.module.prefs;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.JsBridge;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.chat.ChatActivity;
import com.mivinex.lvban.module.date.DateListActivity;
import com.mivinex.lvban.module.userinfo.ChangePasswdActivity;
import com.mivinex.lvban.module.userinfo.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends UserTestBase
{
	/** Signs in and opens 设置 from the me tab. */
	private ActivityController<PrefsActivity> settingsScreen() throws Exception
	{
		MainActivity main = meTab();
		click(main.getWindow().getDecorView(), "设置");
		return Robolectric.buildActivity(PrefsActivity.class, waitForStart()).setup();
	}

	private PrefsActivity settings() throws Exception
	{
		return settingsScreen().get();
	}

	/** The push switch is kept for the user when settings close; 退出登录 ends the session and goes home. */
	@Test
	public void settingsSwitchAndLogout() throws Exception
	{
		ActivityController<PrefsActivity> controller = settingsScreen();
		PrefsActivity prefs = controller.get();
		prefs.findViewById(R.id.message_switch).performClick();
		controller.pause().stop();
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences(String.valueOf(me.uid),
				Context.MODE_PRIVATE).getInt("push", 1));
		controller.start().resume();
		click(prefs.getWindow().getDecorView(), "退出登录");
		clickInDialog("确定");
		assertEquals("com.mivinex.lvban.main.HomeActivity", waitForStart().getComponent().getClassName());
		waitFor("the session closed", () -> me.sid == null);
	}

	/** 修改密码 changes the password over the long connection; the old password is required. */
	@Test
	public void changePassword() throws Exception
	{
		PrefsActivity prefs = settings();
		click(prefs.getWindow().getDecorView(), "修改密码");
		ChangePasswdActivity change = open(waitForStart(), ChangePasswdActivity.class);
		((EditText) change.findViewById(R.id.passwd_old)).setText("wrong1");
		((EditText) change.findViewById(R.id.passwd_new)).setText("newpass1");
		((EditText) change.findViewById(R.id.passwd_new_again)).setText("newpass1");
		click(change.getWindow().getDecorView(), "确定");
		waitFor("the refusal", () -> "原密码错误，修改失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(AppUtil.md5(PASSWORD), me.password);
		((EditText) change.findViewById(R.id.passwd_old)).setText(PASSWORD);
		click(change.getWindow().getDecorView(), "确定");
		waitFor("the password changed", () -> AppUtil.md5("newpass1").equals(me.password));
		waitFor("the screen closed", change::isFinishing);
	}

	/** 免打扰时段: switching it off is saved locally and with keepQuietTime.json when the screen closes. */
	@Test
	public void quietHoursSaved() throws Exception
	{
		PrefsActivity prefs = settings();
		click(prefs.getWindow().getDecorView(), "免打扰时段");
		Intent intent = waitForStart();
		ActivityController<SlientActivity> controller = Robolectric.buildActivity(SlientActivity.class, intent).setup();
		SlientActivity silent = controller.get();
		assertTrue(texts(silent).toString(), texts(silent).contains("23:00") && texts(silent).contains("（次日）08:00"));
		silent.findViewById(R.id.silent_switch).performClick();
		controller.pause().stop();
		waitFor("the quiet hours saved", () -> server.area(lvban.server.Profiles.class).quietHours.get(me.uid) != null);
		assertArrayEquals(new int[] {23, 9, 0}, server.area(lvban.server.Profiles.class).quietHours.get(me.uid));
		assertEquals(0, silent.getSharedPreferences(String.valueOf(me.uid), Context.MODE_PRIVATE).getInt("flag_slient", 1));
	}

	/** Feedback (FeedbackActivity, which the manifest declares and no screen opens) reaches the server. */
	@Test
	public void feedbackReachesServer() throws Exception
	{
		signIn();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.ed_feedback)).setText("希望增加夜间模式");
		click(feedback.getWindow().getDecorView(), "发送");
		waitFor("the feedback stored", () -> server.area(lvban.server.Profiles.class).feedback.contains(me.uid + " 希望增加夜间模式"));
		waitFor("the screen closed", feedback::isFinishing);
	}

	/** 分享给好友 opens the web page: its JS bridge (clientInterface) jumps into the app, links to other sites open in the browser, 反馈 opens the chat with the assistant (account 40). */
	@Test
	public void theWebPageBridgesIntoTheAppAndItsFeedbackOpensTheAssistant() throws Exception
	{
		PrefsActivity prefs = settings();
		click(prefs.getWindow().getDecorView(), "分享给好友");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, waitForStart()).setup().get();
		ShadowWebView page = Shadows.shadowOf((WebView) web.findViewById(R.id.web_activity_web_view));
		assertEquals(web.getString(R.string.share_lvban_address), page.getLastLoadedUrl());
		// a link to another site opens in the browser, away from the page's bridge
		page.getWebViewClient().shouldOverrideUrlLoading((WebView) web.findViewById(R.id.web_activity_web_view), "http://elsewhere.example/page.htm");
		Intent away = waitForStart();
		assertEquals(Intent.ACTION_VIEW, away.getAction());
		assertEquals(web.getString(R.string.share_lvban_address), page.getLastLoadedUrl());
		((JsBridge) page.getJavascriptInterface("clientInterface")).internalJump(2);
		assertEquals(DateListActivity.class.getName(), waitForStart().getComponent().getClassName());
		click(web.getWindow().getDecorView(), "反馈");
		assertEquals(ChatActivity.class.getName(), waitForStart().getComponent().getClassName());
	}
}
