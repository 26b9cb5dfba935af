package com.mivinex.lvban.module.circle;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.OverListView;

import org.junit.Test;

import java.util.Collections;

import lvban.server.Circle;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;

/** The circle feed, opened from the discovery tab. */
public class CircleFeedTest extends CircleTestBase
{
	@Test
	public void feedRefreshesLoadsMoreLikesAndOpensAPost()
	{
		Users.User me = user("13800000001", "小明", 1);
		Users.User author = user("13800000002", "小红", 2);
		for (int i = 1; i <= 12; i++)
			circle().add(author, "第" + i + "条动态", Collections.<String>emptyList());

		CircleActivity activity = openCircle(signIn(me));
		OverListView over = (OverListView) activity.findViewById(R.id.list);
		ListView list = over.getListView();
		waitFor("the first page", () -> posts(list) == 10 && texts(list).contains("第12条动态"));

		over.startLoadMore();
		waitFor("the next page", () -> posts(list) == 12);

		Circle.Post latest = circle().add(author, "刚发的动态", Collections.<String>emptyList());
		pull(over);
		waitFor("the refreshed feed", () -> texts(list.getChildAt(list.getHeaderViewsCount())).contains("刚发的动态"));

		View row = list.getChildAt(list.getHeaderViewsCount());
		row.findViewById(R.id.comment_parent).performClick();
		waitFor("the like", () -> latest.likers.contains(me.uid));
		waitFor("the like shown", () -> texts(list.getChildAt(list.getHeaderViewsCount())).contains("1"));

		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		Intent detail = nextStarted();
		assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(latest.id, detail.getLongExtra("circle_id", 0));
	}

	/** The pull-to-refresh gesture: down at the top of the list, drag down, let go. */
	static void pull(View over)
	{
		long t = SystemClock.uptimeMillis();
		over.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		over.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
		over.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		over.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
