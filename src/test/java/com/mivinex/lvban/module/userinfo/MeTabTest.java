package com.mivinex.lvban.module.userinfo;

import android.content.Intent;

import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.main.MainActivity;

import org.junit.Test;

import lvban.server.Profiles;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MeTabTest extends UserTestBase
{
	private static final long DAY = 86400000L;

	private Users.User visitor()
	{
		Users.User visitor = server.users.create("13800000002", "x").set("nickName", "小红").set("gender", 2);
		server.area(Profiles.class).recordVisit(visitor.uid, me.uid);
		return visitor;
	}

	/** The me tab shows the profile, the VIP expiry and the visitor badge; each row opens its screen. */
	@Test
	public void meTabShowsProfileAndOpensEachRow() throws Exception
	{
		visitor();
		long expire = System.currentTimeMillis() + 30 * DAY;
		me.set("vipType", 1).set("vipExpire", expire);
		MainActivity main = meTab();
		assertTrue(texts(main).contains("么么号：" + me.memeId));
		waitFor("the VIP expiry", () -> texts(main).contains(DateFormatUtil.formatExpireDate(expire)));
		assertTrue(texts(main).contains("1"));
		String[][] rows = {{"设置", "com.mivinex.lvban.module.prefs.PrefsActivity"},
				{"小明", UserInfoEditActivity.class.getName()}, {"我的账户", AccountActivity.class.getName()},
				{"我的动态", "com.mivinex.lvban.module.circle.TimelineActivity"},
				{"联系人", "com.mivinex.lvban.module.chat.FriendsActivity"},
				{"守护关系", "com.mivinex.lvban.module.guard.GuardActivity"}, {"谁看过我", VisitorsActivity.class.getName()},
				{"会员中心", "com.mivinex.lvban.module.vip.VipCenterActivity"}, {"信用等级", StarActivity.class.getName()}};
		for (String[] row : rows)
		{
			while (nextStarted() != null)
				;
			click(main.getWindow().getDecorView(), row[0]);
			Intent started = nextStarted();
			assertEquals(row[0], row[1], started == null ? null : started.getComponent().getClassName());
		}
	}

	/** Without VIP the visitors screen tells only how many looked, and offers VIP. */
	@Test
	public void visitorsNeedVip() throws Exception
	{
		visitor();
		MainActivity main = meTab();
		click(main.getWindow().getDecorView(), "谁看过我");
		VisitorsActivity visitors = open(waitForStart(), VisitorsActivity.class);
		waitFor("the visitor count", () -> texts(visitors).contains("已经有 1 人查看过你的资料"));
		assertFalse(texts(visitors).contains("小红"));
		click(visitors.getWindow().getDecorView(), "开通会员查看访客");
		Intent buy = nextStarted();
		assertEquals("com.mivinex.lvban.module.iapppay.IapppayActivity", buy.getComponent().getClassName());
		assertTrue(buy.getBooleanExtra("is_buy_vip", false));
	}

	/** A VIP sees who looked at the profile. */
	@Test
	public void vipSeesVisitors() throws Exception
	{
		visitor();
		me.set("vipType", 2);
		MainActivity main = meTab();
		click(main.getWindow().getDecorView(), "谁看过我");
		VisitorsActivity visitors = open(waitForStart(), VisitorsActivity.class);
		waitFor("the visitor in the list", () -> texts(visitors).contains("小红"));
		assertTrue(texts(visitors).contains("访客记录(1)"));
	}

	/** My account shows diamonds, VIP days and charm from the server; 充值 opens the recharge page. */
	@Test
	public void accountShowsWallet() throws Exception
	{
		me.set("icon", 120).set("vipType", 1).set("vipExpire", System.currentTimeMillis() + 10 * DAY).set("charm", 3);
		MainActivity main = meTab();
		click(main.getWindow().getDecorView(), "我的账户");
		AccountActivity account = open(waitForStart(), AccountActivity.class);
		waitFor("the wallet", () -> texts(account).contains("120"));
		assertTrue(texts(account).toString(), texts(account).contains("剩余10天"));
		assertTrue(texts(account).contains("魅力等级 LV3"));
		assertTrue(texts(account).contains("续费"));
		click(account.getWindow().getDecorView(), "充值");
		assertEquals("com.mivinex.lvban.module.iapppay.IapppayActivity", nextStarted().getComponent().getClassName());
	}
}
