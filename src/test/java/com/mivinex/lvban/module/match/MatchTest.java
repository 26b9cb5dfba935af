package com.mivinex.lvban.module.match;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.banner.BannerDialog;
import com.mivinex.lvban.common.widget.wheel.WheelView;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.chat.ChatActivity;
import com.mivinex.lvban.module.chat.FriendsActivity;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.iapppay.Screens;
import com.mivinex.lvban.module.plan.RegionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lvban.server.Chat;
import lvban.server.Core;
import lvban.server.Gifts;
import lvban.server.Match;
import lvban.server.Treasure;
import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match tab, another user's profile, remarks, search by number, the match filter. */
public class MatchTest extends AppTestBase
{
	private Users.User me;
	private final List<Users.User> women = new ArrayList<Users.User>();

	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	/** Me (a man) and the women of Guangzhou, the n-th one active n minutes ago, born 1990 + n % 10, 150 + n cm tall. */
	private MainActivity start(int count) throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		for (int i = 0; i < count; i++)
			women.add(Steps.user(server, "137" + (10000000 + i), "secret9", "女" + i, 2).set("height", 150 + i)
					.set("birthday", new java.util.GregorianCalendar(1990 + i % 10, 5, 1).getTimeInMillis())
					.set("activeTime", System.currentTimeMillis() - i * 60000L).set("cityLoc", 440100));
		Steps.user(server, "13600136000", "secret9", "男一", 1);
		Steps.saveAccount("13800138000", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	private static MatchFragment matchTab(MainActivity main)
	{
		MatchFragment tab = (MatchFragment) main.getSupportFragmentManager().findFragmentByTag("match");
		until("the match list", () -> tab.adapter.getCount() > 0);
		return tab;
	}

	@Test
	public void matchTabListsWomenPageByPageLikesTheRecommendedAndShowsBannerAndWinners() throws Exception
	{
		server.area(Core.class).addBanner(5, 2, 0, "http://web.app.example/doc/wap/survey/survey.htm");
		Users.User lucky = Steps.user(server, "13900139000", "secret9", "幸运儿", 1).set("icon", 10);
		long round = server.area(Treasure.class).openRound("小米手环").id;
		Screens.post(server, lucky, "http://api.service.example/doc/treasure/buy_treasure.json", "{\"tres_id\":"
				+ round + ",\"count\":10,\"uid\":" + lucky.uid + "}");
		server.area(Treasure.class).announce();
		MainActivity main = start(21);
		MatchFragment tab = matchTab(main);
		assertEquals(20, tab.adapter.getCount());
		ListView list = tab.matchListView.getListView();
		until("the rows", () -> list.getChildCount() > 0);
		assertTrue(texts(list.getChildAt(0)).contains("女0"));
		assertTrue(texts(list.getChildAt(0)).contains("150cm | 双子座 | 广州"));
		// the recommended six, all checked: liked at once, then the fs list opens
		until("the recommendations", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog invite = ShadowDialog.getLatestDialog();
		Steps.click(invite.getWindow().getDecorView(), "一键喜欢");
		Intent[] friends = new Intent[1];
		until("the fs list opened", () -> (friends[0] = nextStarted()) != null);
		assertEquals(FriendsActivity.class.getName(), friends[0].getComponent().getClassName());
		assertEquals(6, server.area(Match.class).likesOf(me.uid).size());
		// the banner waited for the recommendations to close
		until("the banner", () -> ShadowDialog.getLatestDialog() instanceof BannerDialog);
		until("the winner", () -> texts(tab.treasureCard).contains("恭喜幸运儿获得第" + round + "期小米手环"));
		// the end of the list loads the next page
		tab.matchListView.startLoadMore();
		until("the next page", () -> tab.adapter.getCount() == 21);
		assertFalse(texts(list).contains("男一"));
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("lvban.db", 0, null);
		until("the cached list", () -> {
			Cursor c = db.rawQuery("SELECT user_id FROM match WHERE attach_user_id=" + me.uid, null);
			int n = c.getCount();
			c.close();
			return n == 21;
		});
	}

	private ContactActivity openProfile(MainActivity main, String nick)
	{
		ListView list = matchTab(main).matchListView.getListView();
		Screens.tapRow(list, nick);
		ContactActivity profile = Steps.next(ContactActivity.class);
		until("the profile", () -> profile.contact != null && texts(profile).contains(nick));
		return profile;
	}

	@Test
	public void profileLikesInvitesRemindsGuardsAndOpensChatAndGifts() throws Exception
	{
		MainActivity main = start(1);
		Users.User her = women.get(0).set("job", "教师");
		Users.User other = Steps.user(server, "13600136001", "secret9", "阿强", 1);
		Screens.post(server, other, "http://api.service.example/doc/gift/giving_gift.json",
				"{\"srcUid\":" + other.uid + ",\"dstUid\":" + her.uid + ",\"giftId\":1,\"giftNum\":1}");
		ContactActivity profile = openProfile(main, "女0");
		assertTrue(texts(profile).contains("教师"));
		Match match = server.area(Match.class);

		profile.findViewById(R.id.layout_love).performClick();
		until("the like", () -> match.likesOf(me.uid).containsKey(her.uid));
		until("the button", () -> profile.loveRequestDone);
		profile.findViewById(R.id.layout_love).performClick();
		until("the like taken back", () -> !match.likesOf(me.uid).containsKey(her.uid));

		profile.findViewById(R.id.layout_contact).performClick();
		until("the invitation", () -> match.invitations.contains(me.uid + " " + her.uid + " 0"));

		profile.findViewById(R.id.ibtn_more).performClick();
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上线提醒");
		until("the reminder", () -> Boolean.TRUE.equals(match.onlineReminds.get(me.uid + " " + her.uid)));

		// no diamonds: the guard goes to the recharge; with 20 it is bought
		profile.findViewById(R.id.btn_guard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
		until("the recharge tip", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取钻石"));
		ShadowDialog.getLatestDialog().dismiss();
		me.set("icon", 20);
		profile.findViewById(R.id.btn_guard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
		until("the guard", () -> server.area(Gifts.class).guards.get(her.uid) != null && server.area(Gifts.class).guards.get(her.uid)[0] == me.uid);
		assertEquals(11, me.num("icon"));

		profile.findViewById(R.id.layout_fav).performClick();
		assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
		GridView gifts = (GridView) profile.findViewById(R.id.list_gift);
		until("her gifts", () -> gifts.getChildCount() > 0);
		gifts.performItemClick(gifts.getChildAt(0), 0, 0);
		assertEquals(GiftListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void remarkOfAMutualLikeIsCutToEightSavedAndShownInTheChatList() throws Exception
	{
		MainActivity main = start(1);
		Users.User her = women.get(0);
		server.area(Match.class).like(me.uid, her.uid);
		server.area(Match.class).like(her.uid, me.uid);
		server.area(Chat.class).system(her.uid, me.uid, 0, "你好呀", 0);
		ContactActivity profile = openProfile(main, "女0");
		profile.findViewById(R.id.layout_remarks).performClick();
		RemarkActivity remark = Steps.next(RemarkActivity.class);
		remark.remarkInput.setText("隔壁班的小红同学呀");
		assertEquals("隔壁班的小红同学", remark.remarkInput.getText().toString());
		assertEquals("8/8", remark.countView.getText().toString());
		Steps.click(remark.getWindow().getDecorView(), "保存");
		until("saved", remark::isFinishing);
		assertEquals("隔壁班的小红同学", server.area(Match.class).remarks.get(me.uid).get(her.uid));
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("lvban.db", 0, null);
		Cursor c = db.rawQuery("SELECT remark_name FROM remark WHERE user_id=" + me.uid + " AND uid=" + her.uid, null);
		assertTrue(c.moveToFirst());
		assertEquals("隔壁班的小红同学", c.getString(0));
		c.close();
		Screens.tab(main, "chat");
		until("the chat tab", () -> main.getSupportFragmentManager().findFragmentByTag("chat").getView() != null);
		ListView chats = (ListView) main.getSupportFragmentManager().findFragmentByTag("chat").getView()
				.findViewById(R.id.chat_contact_list);
		until("the remark in the chat list", () -> texts(chats).contains("隔壁班的小红同学"));
	}

	@Test
	public void searchByMemberNumberRefusesShortNumbersAndOpensTheFoundProfile() throws Exception
	{
		MainActivity main = start(1);
		Users.User her = women.get(0);
		Steps.click(matchTab(main).getView(), "搜索");
		SearchActivity search = Steps.next(SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_input);
		input.setText("12345678");
		search.findViewById(R.id.search_button_submit).performClick();
		assertEquals("你输入有误", ShadowToast.getTextOfLatestToast());
		input.setText(String.valueOf(her.memeId));
		search.findViewById(R.id.search_button_submit).performClick();
		Screens.tapRow(search.resultList, "女0");
		Intent profile = nextStarted();
		assertEquals(ContactActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(her.uid, profile.getLongExtra("id", 0));
		assertFalse(server.log.stream().anyMatch(l -> l.contains("12345678")));
	}

	/** Starts the activity the app started last, and hands its result back to the parent when it has finished. */
	private static <T extends Activity> T child(Class<T> type)
	{
		Intent started = nextStarted();
		assertEquals(type.getName(), started.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, started).setup().get();
		intents.put(activity, started);
		return activity;
	}

	private static final java.util.Map<Activity, Intent> intents = new java.util.HashMap<Activity, Intent>();

	private static void returnTo(Activity parent, Activity child)
	{
		until("finished", child::isFinishing);
		shadowOf(parent).receiveResult(intents.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Turns the two wheels of the range picker to the items and confirms. */
	private static void pickRange(int from, int to)
	{
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheel_picker_dialog_first_wheel)).setCurrentItem(from);
		((WheelView) picker.findViewById(R.id.wheel_picker_dialog_second_wheel)).setCurrentItem(to);
		Steps.click(picker.getWindow().getDecorView(), "确定");
	}

	@Test
	public void filterByAgeHeightAndCityReloadsTheListAndResetKeepsTheCity() throws Exception
	{
		MainActivity main = start(4);
		MatchFragment tab = matchTab(main);
		women.get(1).set("cityLoc", 440300);
		women.get(2).set("height", 170);
		Steps.click(tab.getView(), "筛选");
		SelectActivity select = child(SelectActivity.class);
		Steps.click(select.getWindow().getDecorView(), "年龄");
		pickRange(17, 19);
		Steps.click(select.getWindow().getDecorView(), "身高");
		pickRange(3, 5);
		assertTrue(texts(select).containsAll(Arrays.asList("34岁 - 36岁", "150cm - 160cm")));
		Steps.click(select.getWindow().getDecorView(), "地区");
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择城市");
		RegionActivity region = child(RegionActivity.class);
		Screens.tapRow((ListView) region.findViewById(R.id.lv_region), "广州");
		returnTo(select, region);
		assertTrue(texts(select).contains("广州"));
		Steps.click(select.getWindow().getDecorView(), "确定");
		returnTo(main, select);
		until("the filtered list", () -> tab.adapter.getCount() == 1);
		assertEquals("女0", ((MatchContact) tab.adapter.getItem(0)).nickname);

		Steps.click(tab.getView(), "筛选");
		select = child(SelectActivity.class);
		assertTrue(texts(select).containsAll(Arrays.asList("34岁 - 36岁", "150cm - 160cm", "广州")));
		Steps.click(select.getWindow().getDecorView(), "重置");
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置");
		Steps.click(select.getWindow().getDecorView(), "确定");
		returnTo(main, select);
		until("the list of Guangzhou", () -> tab.adapter.getCount() == 3);
	}
}
