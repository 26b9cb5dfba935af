package com.mivinex.lvban.module.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import lvban.server.Chat;
import lvban.server.Match;
import lvban.server.Users;

/** Issue 5: the conversation list, one-to-one chat, strangers, rewards, offline messages. */
public class ChatTest extends AppTestBase
{
	private Users.User me;

	/** Signs in as 小明 from the app's start, once the long connection is up. */
	private MainActivity start() throws Exception
	{
		me = Steps.user(server, "13800138011", "secret1", "小明", 1);
		Steps.saveAccount("13800138011", "secret1");
		MainActivity m = Steps.startLoggedIn(server, me);
		System.out.println("DEBUG0 " + ((TabHost) m.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() + " " + m.isFinishing() + " " + m.isDestroyed());
		return m;
	}

	private ChatListFragment chatTab(MainActivity main)
	{
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		View tab = tabs.getTabWidget().getChildTabViewAt(3);
		System.out.println("DEBUG " + tabs.getTabWidget().getTabCount() + " " + tabs.getTabWidget().getChildCount() + " " + tab + " " + tabs + " " + tabs.getTabWidget() + " " + tabs.getCurrentTabTag());
		System.out.println("DEBUG1 " + main.isFinishing() + " " + main.isDestroyed());
		try { java.lang.reflect.Field f = MainActivity.class.getDeclaredField("tabHost"); f.setAccessible(true); TabHost t2 = (TabHost) f.get(main); System.out.println("DEBUG2 " + t2 + " " + t2.getTabWidget() + " " + t2.getTabWidget().getTabCount()); } catch (Exception e) { e.printStackTrace(); }
		tab.performClick();
		return (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("chat");
	}

	static void dump(View v, String ind) { System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? Integer.toHexString(v.getId()) : "") + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : "")); if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount() && ind.length() < 14; i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " "); }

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
