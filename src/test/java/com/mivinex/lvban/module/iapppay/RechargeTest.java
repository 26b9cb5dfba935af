package com.mivinex.lvban.module.iapppay;

import android.app.Activity;
import android.content.Intent;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.userinfo.AccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lvban.server.Pay;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge diamonds and buy VIP on the pay pages; every channel answers unpaid. */
public class RechargeTest extends AppTestBase
{
	private Users.User me;

	/** Me tab → 我的账户 → the button with the id → the pay page. */
	private IapppayActivity openPayPage(int button) throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1).set("icon", 5);
		Steps.saveAccount("13800138000", "secret1");
		MainActivity main = Steps.startLoggedIn(server, me);
		Screens.tab(main, "me");
		main.findViewById(R.id.userinfo_account_info).performClick();
		AccountActivity account = Steps.next(AccountActivity.class);
		account.findViewById(button).performClick();
		return Steps.next(IapppayActivity.class);
	}

	private void payAndSee(IapppayActivity pay, String product, String channel, String shown) throws Exception
	{
		Screens.press(pay.webView, product, channel);
		waitFor(shown, () -> shown.equals(ShadowToast.getTextOfLatestToast()) && !pay.progressDialog.isShowing());
	}

	@Test
	public void everyChannelOfTheDiamondPageAnswersUnpaid() throws Exception
	{
		IapppayActivity pay = openPayPage(R.id.btn_recharge);
		assertTrue(shadowOf(pay.webView).getLastLoadedUrl().endsWith("/v2/doc/wap/allpay.htm?uid=" + me.uid));
		assertTrue(Screens.page(pay.webView).contains("当前钻石：5"));
		payAndSee(pay, "60钻石", "支付宝", "支付取消");
		payAndSee(pay, "300钻石", "微信支付", "请先安装微信");
		payAndSee(pay, "980钻石", "银联支付", "请先安装银联支付控件");
		Pay orders = server.area(Pay.class);
		assertEquals(Arrays.asList("alipay 101", "wxpay 102", "unionpay 103"), Arrays.asList(orders.orders.stream()
				.map(o -> o.channel + " " + o.product).toArray()));
		assertFalse(orders.orders.stream().anyMatch(o -> o.paid));
		assertEquals(5, me.num("icon"));
		pay.findViewById(R.id.back_bt).performClick();
		assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("pay_result", true));
	}

	@Test
	public void vipBoughtThroughUnionPayIsPaidOnlyWhenThePluginSaysSuccess() throws Exception
	{
		IapppayActivity pay = openPayPage(R.id.btn_vip);
		assertTrue(shadowOf(pay.webView).getLastLoadedUrl().contains("/v2/doc/wap/member/memberpay.htm?uid=" + me.uid));
		payAndSee(pay, "1个月会员", "银联支付", "请先安装银联支付控件");
		Pay.Order order = server.area(Pay.class).orders.get(0);
		// what a test alone may do: the plugin's answer and the server's notice of the payment
		server.area(Pay.class).markPaid(order.id);
		pay.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		waitFor("the paid answer", () -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
		assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("pay_result", false));
		assertEquals(1, me.num("vipType"));
	}
}
