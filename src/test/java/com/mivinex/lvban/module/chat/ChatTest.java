package com.mivinex.lvban.module.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import lvban.server.Chat;
import lvban.server.Match;
import lvban.server.Users;

/** Issue 5: the conversation list, one-to-one chat, strangers, rewards, offline messages. */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatTest extends AppTestBase
{
	private Users.User me;

	/** Signs in as 小明 from the app's start, once the long connection is up. */
	private MainActivity start() throws Exception
	{
		me = Steps.user(server, "13800138011", "secret1", "小明", 1);
		Steps.saveAccount("13800138011", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	private ChatListFragment chatTab(MainActivity main)
	{
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		View tab = tabs.getTabWidget().getChildTabViewAt(3);
		tab.performClick();
		return (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("chat");
	}

	@Test
	public void conversationListShowsContactsWithUnreadCountsAndPinsOne() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		Users.User li = Steps.user(server, "13800138013", "secret3", "小丽", 2);
		server.area(Match.class).like(me.uid, hong.uid);
		server.area(Match.class).like(me.uid, li.uid);
		ChatListFragment list = chatTab(main);
		Chat chat = server.area(Chat.class);
		chat.system(li.uid, me.uid, 0, "早上好", 0);
		chat.system(hong.uid, me.uid, 0, "在吗", 0);
		chat.system(hong.uid, me.uid, 0, "周末有空吗", 0);
		ListView rows = list.listView;
		waitFor("both contacts listed, newest first", () -> texts(rows).containsAll(Arrays.asList("小红", "周末有空吗", "2", "小丽", "早上好"))
				&& texts(rows).indexOf("小红") < texts(rows).indexOf("小丽"));

		list.onItemLongClick(rows, rows.getChildAt(1), 1, 0);
		list.onContextItemSelected(new RoboMenuItem(3)); // 置顶
		waitFor("小丽 pinned on top", () -> texts(rows).indexOf("小丽") < texts(rows).indexOf("小红"));
	}
}
