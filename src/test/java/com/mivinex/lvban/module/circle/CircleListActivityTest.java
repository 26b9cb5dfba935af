package com.mivinex.lvban.module.circle;

import android.view.View;

import com.mivinex.lvban.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older circle host, which nothing opens, started as it is declared. */
public class CircleListActivityTest extends CircleTestBase
{
	@Test
	public void theOlderHostShowsTheFeedInItsTabs()
	{
		Users.User me = user("13800000001", "小明", 1);
		circle().add(user("13800000002", "小红", 2), "城里的动态", Collections.<String>emptyList());
		signIn(me);

		CircleListActivity activity = Robolectric.buildActivity(CircleListActivity.class).setup().get();
		waitFor("the feed", () -> texts(activity).contains("城里的动态"));
		assertTrue(texts(activity).contains("城市动态"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_imbtn_right).getVisibility());
		activity.findViewById(R.id.tab_circle_hot).performClick();
		assertTrue(texts(activity).contains("热门动态"));
	}
}
