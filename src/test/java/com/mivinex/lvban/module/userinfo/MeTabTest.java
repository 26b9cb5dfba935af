package com.mivinex.lvban.module.userinfo;

import android.content.Intent;

import com.mivinex.lvban.main.MainActivity;

import org.junit.Test;

import lvban.server.Profiles;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeTabTest extends UserTestBase
{
	/** The me tab shows the profile from the server, the visitor badge, and each row opens its screen. */
	@Test
	public void meTabShowsProfileAndOpensEachRow() throws Exception
	{
		Users.User visitor = server.users.create("13800000002", "x").set("nickName", "小红").set("gender", 2);
		server.area(Profiles.class).recordVisit(visitor.uid, me.uid);
		me.set("nickName", "小明同学");
		MainActivity main = signIn();
		android.widget.TabWidget tabs = ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		System.out.println("DEBUG tabs " + tabs.getTabCount() + " " + tabs.getChildTabViewAt(4) + " " + (tabs.getChildTabViewAt(4) == null ? "" : texts(tabs.getChildTabViewAt(4)) + " " + tabs.getChildTabViewAt(4).isClickable()));
		click(main.getWindow().getDecorView(), "我的");
		try { waitFor("the profile from the server", () -> texts(main).contains("小明同学")); } catch (AssertionError e) { System.out.println("DEBUG tab " + ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag() + " texts " + texts(main)); throw e; }
		assertTrue(texts(main).contains("么么号：" + me.memeId));
		waitFor("one visitor on the badge", () -> texts(main).contains("1"));
		String[][] rows = {{"设置", "com.mivinex.lvban.module.prefs.PrefsActivity"},
				{"小明同学", UserInfoEditActivity.class.getName()}, {"我的账户", AccountActivity.class.getName()},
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
}
