package com.mivinex.lvban.module.fs;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.chat.ChatActivity;
import com.mivinex.lvban.module.fs.db.FSFriendProvider;
import com.mivinex.lvban.module.iapppay.Screens;
import com.mivinex.lvban.module.match.ContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lvban.server.Match;
import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Swipe cards, who liked me, the fs contact page, the guess game and the other fs pages. */
public class FsTest extends AppTestBase
{
	private Users.User me;
	private final List<Users.User> women = new ArrayList<Users.User>();

	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	private MainActivity start(int count) throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		for (int i = 0; i < count; i++)
			women.add(Steps.user(server, "137" + (10000000 + i), "secret9", "女" + i, 2));
		Steps.saveAccount("13800138000", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	private static FSActivity openCards(MainActivity main)
	{
		Screens.tab(main, "discovery");
		until("the discovery tab", () -> main.findViewById(R.id.btn_match_fs) != null);
		main.findViewById(R.id.btn_match_fs).performClick();
		FSActivity fs = Steps.next(FSActivity.class);
		until("the cards", () -> fs.swipeView.getSelectedView() != null);
		return fs;
	}

	private static String top(FSActivity fs)
	{
		return texts(fs.swipeView.getSelectedView()).get(0);
	}

	private static void tap(View v)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void cardsComeFromTheServerLikeOnePassOneUndoAndOpenTheProfile() throws Exception
	{
		FSActivity fs = openCards(start(4));
		assertEquals(4, fs.cardAdapter.getCount());
		assertEquals("女0", top(fs));
		fs.findViewById(R.id.btn_fs_like).performClick();
		until("the like", () -> server.area(Match.class).likesOf(me.uid).containsKey(women.get(0).uid));
		until("the next card", () -> "女1".equals(top(fs)));
		fs.findViewById(R.id.btn_fs_ranklist).performClick();
		until("the card after", () -> "女2".equals(top(fs)));
		assertFalse(server.area(Match.class).likesOf(me.uid).containsKey(women.get(1).uid));
		// no avatar: after two cards the app asks for one
		until("the avatar prompt", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("上传真实本人头像，别人也能在一见钟情上看到你哦~"));
		ShadowDialog.getLatestDialog().dismiss();
		Steps.click(fs.swipeView.getSelectedView(), "撤销");
		until("the card back", () -> "女1".equals(top(fs)));
		tap(fs.swipeView.getSelectedView());
		Intent profile = nextStarted();
		assertEquals(ContactActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(women.get(1).uid, profile.getLongExtra("id", 0));
	}

	private static String dialogText()
	{
		return String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	@Test
	public void theSixthLikeOfTheDayIsRefusedAndThenNoMoreCardsAreShown() throws Exception
	{
		FSActivity fs = openCards(start(8));
		for (int i = 0; i < 6; i++)
		{
			String name = "女" + i;
			until("card " + name, () -> name.equals(top(fs)));
			fs.findViewById(R.id.btn_fs_like).performClick();
			if (i == 1)
				until("the avatar prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		}
		until("the like limit", () -> dialogText().contains("一天只能一见钟情5人，请明天再试，或者升级会员可以一天一见钟情20"));
		assertEquals(5, server.area(Match.class).likesOf(me.uid).size());
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级会员");
		assertEquals(com.mivinex.lvban.module.iapppay.IapppayActivity.class.getName(), nextStarted().getComponent().getClassName());
		fs.findViewById(R.id.btn_fs_ranklist).performClick();
		until("the view limit", () -> dialogText().contains("您今天查看一见钟情的人数已满（20人)，请明天再来，立即升级会员可提升至每天100"));
		assertEquals("女6", top(fs));
	}

	/** What another user's app sends when she likes someone. */
	private void likes(Users.User from, Users.User to) throws Exception
	{
		Screens.post(server, from, "http://api.service.example/doc/love/fallInLove.json", "{\"UID\":" + from.uid
				+ ",\"GENDER\":" + from.num("gender") + ",\"TOUID\":" + to.uid + ",\"type\":1,\"FID\":2051}");
	}

	@Test
	public void whoLikedMeFromTheChatListLikesBackAndChatsWithAMutualLike() throws Exception
	{
		MainActivity main = start(2);
		Users.User hong = women.get(0), li = women.get(1);
		server.area(Match.class).like(me.uid, li.uid);
		Screens.tab(main, "chat");
		until("the chat tab", () -> main.getSupportFragmentManager().findFragmentByTag("chat").getView() != null);
		ListView chats = (ListView) main.getSupportFragmentManager().findFragmentByTag("chat").getView()
				.findViewById(R.id.chat_contact_list);
		// the app handles each pushed packet on its own thread: the second like comes once the first is shown
		likes(hong, me);
		until("the first like", () -> texts(chats).contains("女0**喜欢了你"));
		likes(li, me);
		Screens.tapRow(chats, "女1**和你互相喜欢了，快去聊聊吧");
		FSNotifyActivity notify = Steps.next(FSNotifyActivity.class);
		until("the two", () -> notify.listView.getChildCount() > 2);
		List<String> rows = texts(notify.listView);
		assertTrue(rows.indexOf("女1") < rows.indexOf("女0"));
		assertTrue(rows.containsAll(Arrays.asList("聊天", "喜欢")));

		Steps.click(notify.listView, "喜欢");
		until("liked back", () -> server.area(Match.class).mutual(me.uid, hong.uid));
		Steps.click(notify.listView, "聊天");
		assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static <T extends android.app.Activity> T open(Class<T> type, Intent intent)
	{
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void guessWhoLikedMeWhereAWrongGuessFailsAndTheRightOneOpensTheChat() throws Exception
	{
		start(4);
		likes(women.get(2), me);
		long loveId = server.area(Match.class).loves.keySet().iterator().next();
		FSGuessActivity guess = open(FSGuessActivity.class, new Intent().putExtra("fs_like_id", loveId));
		ListView rows = (ListView) guess.findViewById(R.id.ls_guess);
		until("the four", () -> texts(rows).containsAll(Arrays.asList("女0", "女1", "女2", "女3")));

		// a row opens her fs contact page: not liked yet, so the page offers 喜欢TA, which likes her
		Screens.tapRow(rows, "女1");
		FSContactActivity page = Steps.next(FSContactActivity.class);
		until("her page", () -> page.contact != null && page.findViewById(R.id.rl_fs).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.rl_fs).performClick();
		until("liked", () -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.area(Match.class).likesOf(me.uid).containsKey(women.get(1).uid));

		// leaving while a guess is checked drops it: no result shows on the closed screen
		ActivityController<FSGuessActivity> left = Robolectric.buildActivity(FSGuessActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FSGuessActivity.class).putExtra("fs_like_id", loveId)).setup();
		ListView leftRows = (ListView) left.get().findViewById(R.id.ls_guess);
		until("the four on the second screen", () -> texts(leftRows).contains("女0"));
		leftRows.getChildAt(0).findViewById(R.id.im_fs_like).performClick();
		left.pause().stop().destroy();
		Thread.sleep(3500); // the guess answers after its wait of at least three seconds
		idleFor(1000);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		rows.getChildAt(0).findViewById(R.id.im_fs_like).performClick();
		until("the miss", () -> dialogText().contains("她还在等你发现，再猜一次吧~"));
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
		until("the guess closes", guess::isFinishing);
		FSGuessActivity again = open(FSGuessActivity.class, new Intent().putExtra("fs_like_id", loveId));
		ListView rows2 = (ListView) again.findViewById(R.id.ls_guess);
		until("the four again", () -> texts(rows2).containsAll(Arrays.asList("女0", "女1", "女2", "女3")));
		rows2.getChildAt(2).findViewById(R.id.im_fs_like).performClick();
		until("the hit", () -> dialogText().contains("发起聊天"));
		assertTrue(dialogText().contains("女2"));
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发起聊天");
		assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
		Cursor record = guess.getContentResolver().query(FSFriendProvider.CONTENT_URI, null, "state=1", null, null);
		assertEquals(1, record.getCount());
		record.close();
	}

	@Test
	public void legacyContactListsCountFollowsFansAndLoves() throws Exception
	{
		start(3);
		Match match = server.area(Match.class);
		match.like(me.uid, women.get(0).uid);
		match.like(women.get(0).uid, me.uid);
		match.like(me.uid, women.get(1).uid);
		match.like(women.get(2).uid, me.uid);
		FSLikeActivity lists = open(FSLikeActivity.class, new Intent().putExtra("tab", 1).putExtra("fs_type", 1));
		until("the friends", () -> texts(lists.listView).containsAll(Arrays.asList("我关注的(2)", "我的粉丝(2)", "我的好友(1)", "女0")));
		lists.findViewById(R.id.tv_tab_fs).performClick();
		until("the loves", () -> texts(lists.listView).containsAll(Arrays.asList("一见钟情的(1)", "女0")));
		Screens.tapRow(lists.listView, "女0");
		Intent page = nextStarted();
		assertEquals(FSContactActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(2, page.getIntExtra("fs_type", 0));
		lists.findViewById(R.id.ly_header_2).performClick();
		FSLikeActivity fans = Steps.next(FSLikeActivity.class);
		until("who likes me", () -> texts(fans).containsAll(Arrays.asList("喜欢我的", "女2")));
		assertFalse(texts(fans.listView).contains("女0"));

		FSIntroActivity intro = open(FSIntroActivity.class, new Intent());
		assertTrue(texts(intro).contains("功能介绍"));
		assertEquals(View.VISIBLE, intro.findViewById(R.id.ly_fs_intro).getVisibility());
		FSTipsActivity tips = open(FSTipsActivity.class, new Intent().putExtra("key_btn", true));
		Steps.click(tips.getWindow().getDecorView(), "去完善资料");
		assertEquals(com.mivinex.lvban.module.userinfo.EditActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
