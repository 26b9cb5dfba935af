package com.mivinex.lvban.module.circle;

import android.content.Intent;
import android.widget.ListView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.OverListView;

import org.junit.Test;

import java.util.Collections;

import lvban.server.Circle;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply notices of one's posts. */
public class ReplyTest extends CircleTestBase
{
	@Test
	public void aCommentOnMyPostArrivesAsANoticeThatOpensThePost()
	{
		Users.User me = user("13800000001", "小明", 1);
		Users.User other = user("13800000002", "小红", 2);
		Circle.Post post = circle().add(me, "周末去哪儿", Collections.<String>emptyList());
		CircleActivity circle = openCircle(signIn(me));
		feed(circle);

		circle().comment(post, other, 1, me.uid, "去海边吧");
		waitFor("the notice", () -> texts(circle).contains("1条新消息"));
		circle.findViewById(R.id.new_message).performClick();
		ReplyActivity replies = (ReplyActivity) next();
		idleFor(500);
		ListView list = ((OverListView) replies.findViewById(R.id.lst_reply)).getListView();
		waitFor("the notice listed", () -> texts(list).contains("发表评论：去海边吧"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = nextStarted();
		assertEquals(CircleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(post.id, open.getLongExtra("circle_id", 0));

		replies.findViewById(R.id.btn_right).performClick();
		click(dialog(), "确定");
		assertTrue(texts(replies).contains("暂时没有人回复过你"));
	}
}
