package com.mivinex.lvban.module.circle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's timeline. */
public class TimelineTest extends CircleTestBase
{
	@Test
	public void myTimelineFromTheMeTabShowsAllMyPosts()
	{
		Users.User me = user("13800000001", "小明", 1);
		for (int i = 1; i <= 7; i++)
			circle().add(me, "日记" + i, Collections.<String>emptyList());

		MainActivity main = signIn(me);
		tab(main, "me");
		main.findViewById(R.id.userinfo_section_timeline).performClick();
		TimelineActivity timeline = (TimelineActivity) next();
		ListView list = ((OverListView) timeline.findViewById(R.id.listview_timeline)).getListView();
		waitFor("my posts", () -> posts(list) == 7);
		assertTrue(texts(timeline).contains("个人动态"));
		assertEquals(View.GONE, timeline.findViewById(R.id.button_feed_get_more).getVisibility());
	}

	/**
	 * Another user's timeline seen without VIP: five posts, then the footer that sells VIP. The contact screen has
	 * no way to the contact's timeline yet (match/ContactActivity ignores its layout_circle), so the test starts
	 * the timeline with the extras the 我的动态 entry gives, for the contact.
	 */
	@Test
	public void aViewerWithoutVipSeesFivePostsThenTheVipFooter()
	{
		Users.User me = user("13800000001", "小明", 1);
		Users.User author = user("13800000002", "小红", 2);
		for (int i = 1; i <= 7; i++)
			circle().add(author, "游记" + i, Collections.<String>emptyList());
		signIn(me);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
		intent.putExtra("uid", me.uid);
		intent.putExtra("dest_id", author.uid);
		intent.putExtra("head", author.str("avatar"));
		intent.putExtra("gender", 2);
		intent.putExtra("nickname", "小红");
		TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
		ListView list = ((OverListView) timeline.findViewById(R.id.listview_timeline)).getListView();
		waitFor("five posts", () -> posts(list) == 5);
		View footer = timeline.findViewById(R.id.button_feed_get_more);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		assertEquals(IapppayActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
