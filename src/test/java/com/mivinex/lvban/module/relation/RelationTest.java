package com.mivinex.lvban.module.relation;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.chat.RealTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import lvban.server.Match;
import lvban.server.Users;

/** 我的关系, the friends / follows / fans of a user, with their counts. */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RelationTest extends AppTestBase
{
	@Test
	public void tabsListFriendsFollowsAndFansWithTheirCounts() throws Exception
	{
		Users.User me = Steps.user(server, "13800138011", "secret1", "小明", 1);
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		Users.User li = Steps.user(server, "13800138013", "secret3", "小丽", 2);
		Match likes = server.area(Match.class);
		likes.like(me.uid, hong.uid);
		likes.like(me.uid, li.uid);
		likes.like(li.uid, me.uid);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationActivity.class).putExtra("uid", me.uid);
		RelationActivity relation = Robolectric.buildActivity(RelationActivity.class, intent).setup().get();
		TabHost tabs = (TabHost) relation.findViewById(android.R.id.tabhost);
		Waits.until("the friend and the counts", () -> texts(relation).containsAll(Arrays.asList("我的关系", "好友(1)", "关注(2)",
				"粉丝(1)", "小丽")));

		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		Waits.until("the two I follow", () -> {
			ListView list = (ListView) relation.getSupportFragmentManager().findFragmentByTag("follow").getView()
					.findViewById(R.id.lv_relation);
			return texts(list).containsAll(Arrays.asList("小红", "小丽"));
		});
	}
}
