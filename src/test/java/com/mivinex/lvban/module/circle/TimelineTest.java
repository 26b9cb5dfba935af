package com.mivinex.lvban.module.circle;

import android.view.View;
import android.widget.ListView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.main.MainActivity;

import org.junit.Test;

import java.util.Collections;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 6 job 4: a user's timeline. */
public class TimelineTest extends CircleTestBase
{
	@Test
	public void myTimelineFromTheMeTabShowsAllMyPosts()
	{
		Users.User me = user("13800000001", "小明", 1);
		for (int i = 1; i <= 7; i++)
			circle().add(me, "日记" + i, Collections.<String>emptyList());

		MainActivity main = signIn(me);
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
		idleFor(500);
		main.findViewById(R.id.userinfo_section_timeline).performClick();
		TimelineActivity timeline = (TimelineActivity) next();
		ListView list = ((OverListView) timeline.findViewById(R.id.listview_timeline)).getListView();
		waitFor("my posts", () -> CircleFeedTest.posts(list) == 7);
		assertTrue(texts(timeline).contains("个人动态"));
		assertEquals(View.GONE, timeline.findViewById(R.id.button_feed_get_more).getVisibility());
	}
}
