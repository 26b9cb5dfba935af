package com.mivinex.lvban.module.match;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;

import org.junit.Before;
import org.junit.Test;

import lvban.server.Users;

/** Issue 7, jobs 1 to 5: the match tab, another user's profile, remarks, search by number, the match filter. */
public class MatchTest extends AppTestBase
{
	private Users.User me;

	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	private MainActivity start() throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		for (int i = 0; i < 3; i++)
			Steps.user(server, "1370013700" + i, "secret9", "小红" + i, 2).set("height", 160 + i * 5);
		Steps.saveAccount("13800138000", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	@Test
	public void explore() throws Exception
	{
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MainActivity main = start();
		idleFor(3000);
		System.out.println("TEXTS " + texts(main));
		for (String l : server.log) System.out.println("LOG " + (l.length() > 300 ? l.substring(0, 300) : l));
		MatchFragment f = (MatchFragment) main.getSupportFragmentManager().findFragmentByTag("match");
		System.out.println("FRAG " + f + " " + (f == null ? "" : f.contacts.size() + " " + f.adapter.getCount() + " " + f.matchListView.getListView().getChildCount() + " h " + f.getView().getHeight() + " " + f.matchListView.getHeight() + " " + f.matchListView.getListView().getHeight() + " " + main.getWindow().getDecorView().getHeight()));
	}
}
