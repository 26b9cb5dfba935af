package com.mivinex.lvban.module.circle;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.OverListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import lvban.server.Circle;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;

/** A post's detail screen, opened from the feed. */
public class CircleDetailTest extends CircleTestBase
{
	@Test
	public void commentsArePagedAndTheReaderCommentsRepliesAndLikes()
	{
		Users.User me = user("13800000001", "小明", 1);
		Users.User author = user("13800000002", "小红", 2);
		Circle.Post post = circle().add(author, "今天去爬山了", Collections.<String>emptyList());
		for (int i = 1; i <= 12; i++)
			circle().comment(post, author, 1, author.uid, "留言" + i);

		CircleDetailActivity detail = openPost(openCircle(signIn(me)), 0);
		OverListView over = (OverListView) detail.findViewById(R.id.over_list);
		ListView list = over.getListView();
		waitFor("the first comments", () -> posts(list) == 10 && texts(detail).contains("今天去爬山了"));
		over.startLoadMore();
		waitFor("the older comments", () -> posts(list) == 12);

		((EditText) detail.findViewById(R.id.input)).setText("真好看");
		detail.findViewById(R.id.btn_change_view).performClick();
		waitFor("the comment", () -> post.comments.size() == 13 && posts(list) == 10 && texts(list).contains("真好看"));

		int first = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getChildAt(first), first, 0);
		assertEquals("回复小红：", ((EditText) detail.findViewById(R.id.input)).getHint().toString());
		((EditText) detail.findViewById(R.id.input)).setText("谢谢");
		detail.findViewById(R.id.btn_change_view).performClick();
		waitFor("the reply", () -> post.comments.size() == 14 && posts(list) == 10 && texts(list).contains("回复小红：谢谢"));
		Circle.Comment reply = post.comments.get(13);
		assertEquals(2, reply.type);
		assertEquals(author.uid, reply.destUid);

		detail.findViewById(R.id.like_action).performClick();
		waitFor("the like", () -> post.likers.contains(me.uid) && "1".equals(((TextView) detail.findViewById(R.id.chat_count)).getText().toString()));
	}

	@Test
	public void aReaderReportsACommentAndThePost()
	{
		Users.User me = user("13800000001", "小明", 1);
		Users.User author = user("13800000002", "小红", 2);
		Circle.Post post = circle().add(author, "加我微信", Collections.<String>emptyList());
		Circle.Comment ad = circle().comment(post, author, 1, author.uid, "便宜出售");

		CircleDetailActivity detail = openPost(openCircle(signIn(me)), 0);
		ListView list = ((OverListView) detail.findViewById(R.id.over_list)).getListView();
		waitFor("the comment", () -> texts(list).contains("便宜出售"));
		int row = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		click(popup(), "举报");
		waitFor("the comment reported", () -> post.reports.contains(me.uid + " comment " + ad.id) && ShadowToast.showedToast("举报成功"));

		detail.findViewById(R.id.right_btn).performClick();
		click(popup(), "举报");
		click(dialog(), "确定");
		waitFor("the post reported", () -> post.reports.contains(me.uid + " post") && detail.isFinishing());
	}

	@Test
	public void theAuthorDeletesACommentAndThePost()
	{
		Users.User me = user("13800000001", "小明", 1);
		Users.User other = user("13800000002", "小红", 2);
		Circle.Post post = circle().add(me, "我的第一条动态", Collections.<String>emptyList());
		circle().comment(post, other, 1, me.uid, "沙发");

		CircleActivity circle = openCircle(signIn(me));
		CircleDetailActivity detail = openPost(circle, 0);
		ListView list = ((OverListView) detail.findViewById(R.id.over_list)).getListView();
		waitFor("the comment", () -> texts(list).contains("沙发"));
		int row = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		click(popup(), "删除");
		waitFor("the comment deleted", () -> post.comments.isEmpty() && !texts(list).contains("沙发"));

		detail.findViewById(R.id.right_btn).performClick();
		click(popup(), "删除");
		click(dialog(), "确定");
		waitFor("the post deleted", () -> post.deleted && detail.isFinishing());
		back(circle);
		waitFor("the feed without it", () -> posts(((OverListView) circle.findViewById(R.id.list)).getListView()) == 0);
	}
}
