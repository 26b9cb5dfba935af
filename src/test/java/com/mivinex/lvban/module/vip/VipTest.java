package com.mivinex.lvban.module.vip;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lvban.server.Core;
import lvban.server.Pay;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP centre, and the old VIP page. */
public class VipTest extends AppTestBase
{
	private Users.User me;

	private MainActivity start() throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	@Test
	public void vipCentreShowsTheStateTheBannerAndThePrivilegesAndBuysVip() throws Exception
	{
		server.area(Core.class).addBanner(4, 0, 0, "");
		MainActivity main = start();
		Screens.tab(main, "me");
		main.findViewById(R.id.userinfo_vip_vip).performClick();
		VipCenterActivity vip = Steps.next(VipCenterActivity.class);
		waitFor("the VIP state", () -> texts(vip).containsAll(Arrays.asList("您还不是会员", "开通会员")));
		waitFor("the banner", () -> vip.bannerView.getVisibility() == View.VISIBLE);

		Steps.click(vip.getWindow().getDecorView(), "一键搭讪");
		IapppayActivity page = Steps.next(IapppayActivity.class);
		WebView web = page.findViewById(R.id.payWebView);
		assertEquals("http://member.service.example//v2/doc/wap/member/member_accost.htm?uid=" + me.uid + "&duid=" + me.uid,
				shadowOf(web).getLastLoadedUrl());
		assertTrue(Screens.page(web).contains("会员每天可以一键向多位异性打招呼"));

		Steps.click(vip.getWindow().getDecorView(), "开通会员");
		IapppayActivity buy = Steps.next(IapppayActivity.class);
		assertTrue(buy.getIntent().getBooleanExtra("is_buy_vip", false));
		Screens.press(buy.findViewById(R.id.payWebView), "年费会员", "支付宝");
		waitFor("the unpaid answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, me.num("vipType"));
		// paid by the test's own call: back on the VIP centre the year VIP shows
		server.area(Pay.class).markPaid(server.area(Pay.class).orders.get(0).id);
		vip.onResume();
		waitFor("the VIP", () -> texts(vip).contains("续费会员"));
		assertTrue(texts(vip).stream().anyMatch(t -> t.endsWith("到期")));
	}

	@Test
	public void theOldVipPageSendsItsLinksToThePayPageAndForwardsTheResult() throws Exception
	{
		start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class).putExtra("uid", me.uid)
				.putExtra("user_name", "小明").putExtra("gender", 1).putExtra("head_url", "");
		VipActivity old = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
		waitFor("the VIP state", () -> texts(old).contains("您还不是会员"));
		assertTrue(shadowOf(old.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl()
				.endsWith("/doc/wap/member/memberCenter.htm?uid=" + me.uid + "&duid=" + me.uid));
		Screens.follow(old.findViewById(R.id.web_view), "开通会员");
		Intent pay = shadowOf(old).getNextStartedActivityForResult().intent;
		assertEquals(IapppayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getBooleanExtra("is_buy_vip", false));
		assertTrue(pay.getStringExtra("url").contains("/v2/doc/wap/member/memberpay.htm"));
		shadowOf(old).receiveResult(pay, android.app.Activity.RESULT_OK, new Intent().putExtra("pay_result", false));
		old.finish();
		assertFalse(shadowOf(old).getResultIntent().getBooleanExtra("pay_result", true));
	}
}
