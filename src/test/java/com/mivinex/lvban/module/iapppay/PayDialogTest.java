package com.mivinex.lvban.module.iapppay;

import android.content.Intent;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.discovery.SurveyActivity;
import com.mivinex.lvban.module.discovery.SurveyJsInterface;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The out-of-diamonds dialog, and the alternate pay page. */
public class PayDialogTest extends AppTestBase
{
	private Users.User me;

	private void start() throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		Steps.startLoggedIn(server, me);
	}

	@Test
	public void outOfDiamondsTheDialogLeadsToTheRechargeOrCloses() throws Exception
	{
		start();
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, new Intent().putExtra("uid", me.uid)
				.putExtra("survey_url", "http://web.app.example/doc/wap/survey/survey.htm?id=1")).setup().get();
		SurveyJsInterface page = (SurveyJsInterface) shadowOf(survey.<android.webkit.WebView>findViewById(R.id.web_view))
				.getJavascriptInterface("clientInterface");
		page.toPay(String.valueOf(me.uid));
		PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("提示",
				"OH no!钱袋空了，需要钻石才能向女神打招呼哦！", "取消", "获取钻石")));
		Steps.click(dialog.getWindow().getDecorView(), "取消");
		assertFalse(dialog.isShowing());
		assertTrue(MobclickAgent.events.containsAll(Arrays.asList("recharge_activity", "recharge_no_click")));

		page.toPay(String.valueOf(me.uid));
		Steps.click(dialog.getWindow().getDecorView(), "获取钻石");
		Intent pay = shadowOf(survey).getNextStartedActivityForResult().intent;
		assertEquals(IapppayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(me.uid, pay.getLongExtra("uid", 0));
		assertTrue(MobclickAgent.events.contains("recharge_yes_click"));
	}

	@Test
	public void theAlternatePayPageLoadsItsUrlAndReturnsNotPaid() throws Exception
	{
		start();
		String url = "http://pay.example/v2/doc/wap/member/memberpay.htm?uid=" + me.uid + "&duid=" + me.uid;
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PayActivity.class).putExtra("url", url).putExtra("is_buy_vip", true)).setup().get();
		assertEquals(url, shadowOf(pay.webView).getLastLoadedUrl());
		assertTrue(Screens.page(pay.webView).contains("年费会员"));
		pay.findViewById(R.id.back_bt).performClick();
		assertTrue(pay.isFinishing());
		assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("pay_result", true));
	}
}
