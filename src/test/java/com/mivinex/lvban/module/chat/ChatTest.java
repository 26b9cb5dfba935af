package com.mivinex.lvban.module.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.circle.BeanPhoto;
import com.mivinex.lvban.module.circle.PreviewActivity;
import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.iapppay.Screens;
import com.mivinex.lvban.module.treasure.TreasureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import lvban.server.Chat;
import lvban.server.Dates;
import lvban.server.Match;
import lvban.server.Profiles;
import lvban.server.Treasure;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The conversation list, one-to-one chat, strangers, rewards, offline messages. */
// a tall phone: the official accounts' rows stand above the conversations
@Config(qualifiers = "w320dp-h1200dp", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatTest extends AppTestBase
{
	private Users.User me;

	/** Signs in as 小明 from the app's start, once the long connection is up. */
	private MainActivity start() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card: pictures and voices
		me = Steps.user(server, "13800138011", "secret1", "小明", 1);
		Steps.saveAccount("13800138011", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	/** The app has stored n unread messages from the user (the list shows what is stored when it opens). */
	private boolean received(Users.User from, int n)
	{
		ChatContact c = ChatModel.getInstance(RuntimeEnvironment.getApplication()).getContactById(from.uid, me.uid);
		return c != null && c.msgNew == n;
	}

	private ChatListFragment chatTab(MainActivity main)
	{
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		View tab = tabs.getTabWidget().getChildTabViewAt(3);
		tab.performClick();
		return (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("chat");
	}

	private static void longPress(ChatListFragment list, String text)
	{
		int i = Screens.row(list.listView, text);
		list.onItemLongClick(list.listView, list.listView.getChildAt(i), i, 0);
	}

	@Test
	public void conversationListShowsContactsWithUnreadCountsAndPinsBlocksOrDeletesThem() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		Users.User li = Steps.user(server, "13800138013", "secret3", "小丽", 2);
		server.area(Match.class).like(me.uid, hong.uid);
		server.area(Match.class).like(me.uid, li.uid);
		Chat chat = server.area(Chat.class);
		chat.system(li.uid, me.uid, 0, "早上好", 0);
		Waits.until("her message received", () -> received(li, 1));
		chat.system(hong.uid, me.uid, 0, "在吗", 0);
		Waits.until("the first message received", () -> received(hong, 1));
		chat.system(hong.uid, me.uid, 0, "周末有空吗", 0);
		Waits.until("her second message received", () -> received(hong, 2));
		ChatListFragment list = chatTab(main);
		ListView rows = list.listView;
		Waits.until("both contacts listed, newest first", () -> texts(rows).containsAll(Arrays.asList("小红", "周末有空吗", "2", "小丽", "早上好"))
				&& texts(rows).indexOf("小红") < texts(rows).indexOf("小丽"));
		Waits.until("the assistant listed with its greeting", () -> texts(rows).containsAll(Arrays.asList("小助手", "有问题可以随时问小助手哦")));
		chat.system(40L, me.uid, 0, "欢迎反馈", 0);
		Waits.until("the assistant's message", () -> texts(rows).contains("欢迎反馈"));
		longPress(list, "欢迎反馈");
		list.onContextItemSelected(new RoboMenuItem(0)); // 清空聊天记录: the greeting comes back
		Waits.until("the assistant's greeting again", () -> texts(rows).contains("有问题可以随时问小助手哦") && !texts(rows).contains("欢迎反馈"));

		longPress(list, "小丽");
		list.onContextItemSelected(new RoboMenuItem(3)); // 置顶
		Waits.until("小丽 pinned on top", () -> texts(rows).indexOf("小丽") < texts(rows).indexOf("小红"));
		longPress(list, "小丽");
		list.onContextItemSelected(new RoboMenuItem(1)); // 加入黑名单
		Waits.until("小丽 blacklisted", () -> server.area(Profiles.class).blacklist(me.uid).contains(li.uid)
				&& !texts(rows).contains("小丽"));
		longPress(list, "小红");
		list.onContextItemSelected(new RoboMenuItem(2)); // 删除联系人
		Steps.click(dialogSaying("确定删除联系人？"), "确定");
		Waits.until("小红 deleted", () -> !texts(rows).contains("小红"));
	}

	/** 小明 likes 小红, who writes first; 小明 opens the chat from the list. */
	private ChatActivity openChatWithHong(MainActivity main, Users.User hong) throws Exception
	{
		server.area(Match.class).like(me.uid, hong.uid);
		ChatListFragment list = chatTab(main);
		server.area(Chat.class).system(hong.uid, me.uid, 0, "在吗", 0);
		ListView rows = list.listView;
		Waits.until("小红 listed", () -> texts(rows).contains("在吗"));
		Screens.tapRow(rows, "在吗");
		ChatActivity chat = Steps.next(ChatActivity.class);
		Waits.until("her message shown", () -> texts(chat.messageList).contains("在吗"));
		return chat;
	}

	@Test
	public void chatSendsTextOverTheConnectionAndShowsTheAnswerLive() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		ChatActivity chat = openChatWithHong(main, hong);

		assertEquals(View.GONE, chat.sendButton.getVisibility());
		chat.inputEdit.setText("  ");
		int shown = chat.messages.size();
		chat.sendButton.performClick(); // only spaces: nothing is sent
		assertEquals(shown, chat.messages.size());
		chat.inputEdit.setText("你好呀");
		chat.sendButton.performClick();
		Waits.until("the message relayed and shown as sent", () -> server.area(Chat.class).between(me.uid, hong.uid).stream()
				.anyMatch(m -> m.src == me.uid && "你好呀".equals(m.content)) && chat.messages.get(chat.messages.size() - 1).height == 0);
		assertEquals("", chat.inputEdit.getText().toString());
		assertEquals(View.GONE, chat.sendButton.getVisibility());

		server.area(Chat.class).system(hong.uid, me.uid, 0, "好久不见", 0);
		Waits.until("her answer shown live", () -> texts(chat.messageList).contains("好久不见"));
	}

	/** The uploaded, relayed message of the type from me to her, and my copy shown as sent. */
	private void relayed(ChatActivity chat, Users.User hong, int type)
	{
		Waits.until("the " + type + " uploaded and relayed to 小红", () -> server.area(Chat.class).between(me.uid, hong.uid).stream()
				.anyMatch(m -> m.type == type && !m.waiting && server.files.at(m.content) != null));
		Waits.until("shown as sent", () -> chat.messages.get(chat.messages.size() - 1).level == type
				&& chat.messages.get(chat.messages.size() - 1).height == 0);
	}

	@Test
	public void aPhotoAndAVoiceAreUploadedThenRelayed() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		ChatActivity chat = openChatWithHong(main, hong);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture))
		{
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		chat.findViewById(R.id.album).performClick();
		ShadowActivity screen = Shadows.shadowOf(chat);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Intent preview = screen.getNextStartedActivityForResult().intent;
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		ArrayList<BeanPhoto> chosen = new ArrayList<BeanPhoto>(Arrays.asList(new BeanPhoto(picture.getPath(), true)));
		screen.receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("selected_photos", chosen));

		relayed(chat, hong, 1);

		chat.findViewById(R.id.plus).performClick();
		Steps.click(chat.findViewById(R.id.bottom_more_panel), "语音");
		View talk = chat.findViewById(R.id.chat_activity_record_button);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Field recording = ChatActivity.class.getDeclaredField("recordFile");
		recording.setAccessible(true);
		File voice = (File) recording.get(chat); // what the microphone records: two seconds
		Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
		relayed(chat, hong, 2);
		assertEquals(2, chat.messages.get(chat.messages.size() - 1).age);
	}

	/** The shown dialog with the message (the main screen may show dialogs of its own meanwhile). */
	private static View dialogSaying(String message)
	{
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(message))
				return d.getWindow().getDecorView();
		throw new AssertionError("no dialog saying " + message);
	}

	/** Picks an item of the chat's ⋯ menu (清空记录, 拉黑, 删除, 举报, 设置备注). */
	private void menu(ChatActivity chat, String item)
	{
		chat.findViewById(R.id.imgbtn_left).performClick();
		Steps.click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
	}

	@Test
	public void blockingFromTheChatMenuBlacklistsThePeerAndClosesTheChat() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		ChatActivity chat = openChatWithHong(main, hong);

		menu(chat, "拉黑");
		Waits.until("the blacklist on the server and the chat closed", () -> server.area(Profiles.class).blacklist(me.uid)
				.contains(hong.uid) && chat.isFinishing());
		assertEquals("加入黑名单操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportingSendsTheRecentLinesAndClosesTheChat() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		ChatActivity chat = openChatWithHong(main, hong);

		menu(chat, "举报");
		Steps.click(dialogSaying("举报操作将会提交你们近期的聊天记录作为审核资料？"), "确定");
		Waits.until("the report on the server and the chat closed", () -> !server.area(Chat.class).reports.isEmpty()
				&& chat.isFinishing());
		assertTrue(server.area(Chat.class).reports.get(0).contains(hong.uid + ":在吗"));
		assertEquals("举报操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void strangersAreSummedUpInOneRowAndCanBeBlacklistedOrDeleted() throws Exception
	{
		MainActivity main = start();
		Users.User li = Steps.user(server, "13800138013", "secret3", "小丽", 2);
		Users.User fang = Steps.user(server, "13800138014", "secret4", "小芳", 2);
		server.area(Chat.class).system(li.uid, me.uid, 0, "交个朋友吧", 0);
		Waits.until("her message received", () -> received(li, 1));
		server.area(Chat.class).system(fang.uid, me.uid, 0, "你好", 0);
		Waits.until("the second greeting received", () -> received(fang, 1));
		ListView rows = chatTab(main).listView;
		Waits.until("the summary row", () -> texts(rows).containsAll(Arrays.asList("有2人和你打招呼", "小芳:你好")));

		Screens.tapRow(rows, "有2人和你打招呼");
		StrangersActivity strangers = Steps.next(StrangersActivity.class);
		ListView list = (ListView) strangers.findViewById(R.id.conversations);
		Waits.until("both strangers listed", () -> texts(list).containsAll(Arrays.asList("小丽", "小芳")));
		strangers.onItemLongClick(list, list.getChildAt(1), 1, 0);
		strangers.onContextItemSelected(new RoboMenuItem(1)); // 加入黑名单
		Waits.until("小丽 blacklisted", () -> server.area(Profiles.class).blacklist(me.uid).contains(li.uid)
				&& !texts(list).contains("小丽"));

		strangers.onItemLongClick(list, list.getChildAt(0), 0, 0);
		strangers.onContextItemSelected(new RoboMenuItem(2)); // 删除联系人
		Steps.click(dialogSaying("确定删除联系人？"), "确定");
		Waits.until("no stranger left: the list closes", strangers::isFinishing);
	}

	@Test
	public void aTaskRewardMessageAndADoneTaskAreClaimed() throws Exception
	{
		MainActivity main = start();
		Dates.Dating date = new Dates.Dating(); // 首次发布主题约会: done
		date.owner = me.uid;
		date.title = "看电影";
		server.area(Dates.class).datings.add(date);
		ListView rows = chatTab(main).listView;
		server.area(Chat.class).system(715146L, me.uid, 0, "每日登录奖励#5颗钻石", 21);
		Waits.until("the summary row", () -> texts(rows).contains("有1人和你打招呼"));
		Screens.tapRow(rows, "有1人和你打招呼");
		StrangersActivity strangers = Steps.next(StrangersActivity.class);
		ListView list = (ListView) strangers.findViewById(R.id.conversations);
		Waits.until("the reward thread listed", () -> texts(list).contains("任务奖励"));
		list.performItemClick(list.getChildAt(0), 0, 0);

		RewardActivity rewards = Steps.next(RewardActivity.class);
		ListView tasks = (ListView) rewards.findViewById(R.id.listView1);
		Waits.until("the reward and the tasks", () -> texts(tasks).containsAll(Arrays.asList("每日登录奖励 5颗钻石", "领取",
				"首次发布主题约会奖励 5颗钻石", "首次充值奖励 15颗钻石", "去完成")));
		Steps.click(tasks, "领取");
		Waits.until("the reward taken", () -> texts(tasks).contains("已领取"));
		assertEquals(5, me.num("icon"));
		assertEquals("恭喜你获得5颗钻石", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
		Steps.click(tasks, "领取"); // the task's award
		Waits.until("the task's award taken", () -> me.num("icon") == 10 && !texts(tasks).contains("领取"));
	}

	@Test
	public void messagesSentWhileAwayArriveAtTheNextStart() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		me = Steps.user(server, "13800138011", "secret1", "小明", 1);
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		server.area(Match.class).like(me.uid, hong.uid);
		for (int i = 1; i <= 61; i++) // four pages of get_offline_msg, more than the sign-in asks for
			server.area(Chat.class).system(hong.uid, me.uid, 0, "第" + i + "条", 0);
		assertEquals(61, server.area(Chat.class).pending(me.uid).size());

		Steps.saveAccount("13800138011", "secret1");
		MainActivity main = Steps.startLoggedIn(server, me);
		Waits.until("the offline messages fetched and cleared", () -> server.area(Chat.class).pending(me.uid).isEmpty()
				&& received(hong, 61));
		ListView rows = chatTab(main).listView;
		Waits.until("the contact listed", () -> texts(rows).containsAll(Arrays.asList("小红", "第61条", "61")));
		assertTrue(server.log.stream().anyMatch(l -> l.contains("/doc/msg/clear_offline_msg.json")));

		Screens.tapRow(rows, "第61条");
		ChatActivity chat = Steps.next(ChatActivity.class);
		Waits.until("the last ten shown", () -> texts(chat.messageList).contains("第52条") && chat.messages.size() == 10);
		chat.messageList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		chat.messageList.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 200, 0)); // pulled down
		Waits.until("the older ones loaded", () -> chat.messages.size() == 20 && "第42条".equals(chat.messages.get(0).nickname));
	}

	@Test
	public void anIncomingMessageIsNotifiedAndFlaggedForItsWords() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		server.area(Match.class).like(me.uid, hong.uid);
		server.area(Chat.class).system(hong.uid, me.uid, 0, "加我微信聊吧", 0);

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Waits.until("the notification", () -> Shadows.shadowOf(nm).getNotification(10) != null);
		Notification n = Shadows.shadowOf(nm).getNotification(10);
		assertEquals("小红", Shadows.shadowOf(n).getContentTitle().toString());
		assertEquals("加我微信聊吧", Shadows.shadowOf(n).getContentText().toString());
		Cursor c = new MessageDBHelper(main).queryLastMessage(hong.uid, me.uid);
		assertEquals(1, c.getInt(c.getColumnIndex("remind"))); // 微信 is a word to be wary of
		c.close();
	}

	@Test
	public void theEmoticonPanelPutsEmojiIntoTheInputAndSendsGifs() throws Exception
	{
		MainActivity main = start();
		me.set("vipType", 1); // members have the GIF pages
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		ChatActivity chat = openChatWithHong(main, hong);
		Waits.until("the chat's limits", () -> !chat.soundEnabled);

		chat.findViewById(R.id.emoji).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_panel).getVisibility());
		ViewPager pages = (ViewPager) chat.findViewById(R.id.emotion_content_viewpager);
		Waits.until("the first emoji page", () -> pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getChildCount() == 21);
		GridView emoji = (GridView) pages.getChildAt(0);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		emoji.performItemClick(emoji.getChildAt(1), 1, 1);
		assertEquals("[微笑][撇嘴]", chat.inputEdit.getText().toString());
		emoji.performItemClick(emoji.getChildAt(20), 20, 20); // 删除
		assertEquals("[微笑]", chat.inputEdit.getText().toString());

		chat.findViewById(R.id.emotion_tab_icon_second).performClick();
		GridView[] gifs = new GridView[1];
		Waits.until("the GIF page", () -> {
			for (int i = 0; i < pages.getChildCount(); i++)
				if (((GridView) pages.getChildAt(i)).getNumColumns() == 4)
					gifs[0] = (GridView) pages.getChildAt(i);
			return gifs[0] != null && gifs[0].getChildCount() == 8;
		});
		gifs[0].performItemClick(gifs[0].getChildAt(0), 0, 0);
		Waits.until("the GIF sent to 小红", () -> server.area(Chat.class).between(me.uid, hong.uid).stream()
				.anyMatch(m -> m.type == 5 && "1_01".equals(m.content)));
	}

	@Test
	public void friendsShowWhomILikeAndWhoLikesMeBackAndAreGivenTreasureChances() throws Exception
	{
		MainActivity main = start();
		me.set("icon", 10);
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		Users.User li = Steps.user(server, "13800138013", "secret3", "小丽", 2);
		server.area(Match.class).like(me.uid, hong.uid);
		server.area(Match.class).like(me.uid, li.uid);
		server.area(Match.class).like(li.uid, me.uid);
		View card = main.findViewById(R.id.match_treasure_loading);
		Waits.until("the treasure card", () -> card.getVisibility() == View.VISIBLE);
		card.performClick();
		TreasureActivity hall = Steps.next(TreasureActivity.class);
		Waits.until("the round to give", () -> texts(hall.findViewById(R.id.treasure_hint)).contains("小米手环"));
		hall.findViewById(R.id.treasure_hint).performClick();

		FriendsActivity friends = Steps.next(FriendsActivity.class);
		ViewPager pager = (ViewPager) friends.findViewById(R.id.pager);
		Waits.until("我喜欢的: 小红", () -> texts(pager).contains("小红") && !texts(pager).contains("小丽"));
		friends.findViewById(R.id.other_tv).performClick();
		Waits.until("互相喜欢: 小丽", () -> pager.getCurrentItem() == 2 && texts(pager).contains("小丽"));
		Waits.tap(pager, "小丽");
		assertTrue(texts(friends).contains("1钻"));
		Steps.click(friends.getWindow().getDecorView(), "确认赠送");
		Waits.until("a chance given to 小丽", () -> server.area(Treasure.class).openRound("小米手环").buys.stream()
				.anyMatch(b -> b.uid == li.uid) && friends.isFinishing());
		assertEquals(9, me.num("icon"));
	}

	@Test
	public void aMessageTheServerRefusesIsShownFailedAndCanBeResent() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2);
		ChatActivity chat = openChatWithHong(main, hong);
		server.area(Profiles.class).blacklist(hong.uid).add(me.uid);

		chat.inputEdit.setText("还在吗");
		chat.sendButton.performClick();
		UserProfile sent = chat.messages.get(chat.messages.size() - 1);
		Waits.until("the message marked failed", () -> sent.height == 2);
		assertTrue(server.area(Chat.class).between(me.uid, hong.uid).stream().noneMatch(m -> "还在吗".equals(m.content)));

		server.area(Profiles.class).blacklist(hong.uid).remove(me.uid);
		Waits.until("the resend mark", () -> chat.messageList.getChildAt(chat.messageList.getChildCount() - 1)
				.findViewById(R.id.msg_status).getVisibility() == View.VISIBLE);
		chat.messageList.getChildAt(chat.messageList.getChildCount() - 1).findViewById(R.id.msg_status).performClick();
		Steps.click(dialogSaying("是否重新发送该条信息？"), "是");
		Waits.until("the message resent", () -> sent.height == 0 && server.area(Chat.class).between(me.uid, hong.uid).stream()
				.anyMatch(m -> "还在吗".equals(m.content)));
	}

	@Test
	public void aGiftReceivedInTheChatPlaysItsEffectAndLaterGiftsPlayWhenAQueuedOnesFileIsGone() throws Exception
	{
		MainActivity main = start();
		Users.User hong = Steps.user(server, "13800138012", "secret2", "小红", 2).set("icon", 100);
		ChatActivity chat = openChatWithHong(main, hong);
		Screens.post(server, hong, "http://api.service.example/doc/gift/giving_gift.json", String.format(
				"{\"srcUid\":%d,\"dstUid\":%d,\"circleId\":0,\"giftId\":3,\"giftSrc\":1,\"giftNum\":1,\"FID\":3843}", hong.uid, me.uid));
		View effect = chat.findViewById(R.id.gift_view);
		Waits.until("her gift fetched and played", () -> effect.getVisibility() == View.VISIBLE);

		View icon = chat.messageList.getChildAt(chat.messageList.getChildCount() - 1).findViewById(R.id.iv_gift);
		icon.performClick(); // played again: queued behind the one playing
		GiftMessage gift = (GiftMessage) icon.getTag(R.id.tag_third);
		assertTrue(chat.giftSender.imageCache.getGifFile(gift.giftUrl).delete());
		idleFor(3500); // the effect ends; the queued one's file is gone
		assertEquals(View.GONE, effect.getVisibility());
		icon.performClick();
		Waits.until("the gift fetched again and played", () -> effect.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNoticeThatArrivesWhileTheListSyncsTheOfficialAccountsIsKept() throws Exception
	{
		MainActivity main = start();
		Users.User dating = server.users.get(Dates.ACCOUNT);
		server.area(Chat.class).system(dating.uid, me.uid, 0, "你的约会报名被通过了", 0);
		Waits.until("the first notice stored", () -> received(dating, 1));
		server.area(Match.class).heldSummary = dating.uid;
		chatTab(main);
		Waits.until("the sync loading the account", () -> server.log.stream().anyMatch(l -> l.contains("getSummaryInfoById") && l.contains("" + dating.uid)));
		server.area(Chat.class).system(dating.uid, me.uid, 0, "有人报名了你的约会", 0);
		Waits.until("the second notice stored", () -> received(dating, 2));
		server.area(Match.class).heldSummary = 0;
		Waits.until("the next account synced", () -> server.log.stream().anyMatch(l -> l.contains("getSummaryInfoById") && l.contains("\"UID\":10,")));
		assertTrue(received(dating, 2));
		assertEquals("有人报名了你的约会", ChatModel.getInstance(RuntimeEnvironment.getApplication()).getContactById(dating.uid, me.uid).msgContent);
	}
}
