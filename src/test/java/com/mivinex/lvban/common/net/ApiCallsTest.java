package com.mivinex.lvban.common.net;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.module.userinfo.AccountInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** VolleyApi (api.service.example) and HttpManager (api.appserver.example) reach the stand-in. */
public class ApiCallsTest extends AppTestBase
{
	@Test
	public void volleyAndHttpManagerCallsCarryTheSessionAndTheirAnswersAreParsed()
	{
		Users.User me = server.users.create("13800000003", "secret").set("icon", 120).set("vipType", 1);
		String sid = server.users.signIn(me);
		LvbanApp.setSid(sid);

		AccountInfo info = new AccountInfo();
		AtomicInteger rc = new AtomicInteger(-1);
		VolleyApi.getInstance(RuntimeEnvironment.getApplication()).getMyAccount(
				response -> rc.set(JsonProtocol.parseAccountInfo(response, info)), null);
		waitFor("my account", () -> rc.get() == 0);
		assertEquals(120, info.icon);
		assertEquals(1, info.vipType);

		assertEquals(0, HttpManager.getInstance().logout(me.uid, sid));
		assertNull(server.users.bySid(sid));
	}
}
