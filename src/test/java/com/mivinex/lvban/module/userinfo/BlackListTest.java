package com.mivinex.lvban.module.userinfo;

import android.content.Intent;

import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import lvban.server.Profiles;
import lvban.server.Users;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BlackListTest extends UserTestBase
{
	/** The blacklist (from 联系人) lists whom I blocked; 取消拉黑 unblocks over TCP 268 and drops the row. */
	@Test
	public void unblockFromBlacklist() throws Exception
	{
		Users.User blocked = server.users.create("13800000003", "x").set("nickName", "小黑").set("gender", 2)
				.set("birthday", 631152000000L).set("avatar", "");
		server.area(Profiles.class).blacklist(me.uid).add(blocked.uid);
		MainActivity main = meTab();
		click(main.getWindow().getDecorView(), "联系人");
		Intent friendsIntent = waitForStart();
		android.app.Activity friends = Robolectric.buildActivity(
				Class.forName(friendsIntent.getComponent().getClassName()).asSubclass(android.app.Activity.class),
				friendsIntent).setup().get();
		friends.findViewById(R.id.btn_edit).performClick();
		BlackListActivity list = open(waitForStart(), BlackListActivity.class);
		waitFor("the blocked user listed", () -> texts(list).contains("小黑"));
		click(list.getWindow().getDecorView(), "取消拉黑");
		waitFor("the user unblocked", () -> !texts(list).contains("小黑"));
		assertTrue(server.area(Profiles.class).blacklist(me.uid).isEmpty());
		assertFalse(texts(list).contains("取消拉黑"));
	}
}
