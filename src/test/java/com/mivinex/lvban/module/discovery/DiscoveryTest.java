package com.mivinex.lvban.module.discovery;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.circle.CircleActivity;
import com.mivinex.lvban.module.fs.FSActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchFragment;
import com.mivinex.lvban.module.qk.MainLogic;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import lvban.server.Circle;
import lvban.server.Core;
import lvban.server.Discovery;
import lvban.server.Gifts;
import lvban.server.Match;
import lvban.server.Radio;
import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The discovery tab, the rankings, the reward centre, the survey and the web ranking. */
public class DiscoveryTest extends AppTestBase
{
	private Users.User me;

	@After
	public void radioOff()
	{
		MainLogic.updateAvailable = false; // a static: the next test's app starts without the FM panel
	}

	private MainActivity start(int gender) throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", gender);
		Steps.saveAccount("13800138000", "secret1");
		return Waits.signedIn(server, me);
	}

	private Users.User user(String phone, String nick, int gender)
	{
		return Steps.user(server, phone, "secret9", nick, gender);
	}

	private static void open(String url) throws Exception
	{
		new URL(url).openStream().close();
	}

	/** Goes to a tab of the main screen, as tapping it in the tab bar does. */
	private static void tab(MainActivity main, String tag)
	{
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
	}

	private DiscoveryFragment discovery(MainActivity main)
	{
		tab(main, "discovery");
		until("the discovery tab", () -> main.getSupportFragmentManager().findFragmentByTag("discovery") != null);
		return (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("discovery");
	}

	@Test
	public void discoveryTabOpensItsEntriesAndShowsTheNewMomentsBadge() throws Exception
	{
		server.area(Core.class).addBanner(6, 2, 0, "http://web.app.example/doc/wap/survey/survey.htm");
		Users.User her = user("13700137000", "小红", 2).set("avatar", "http://upload.example/files/her.png");
		MainActivity main = start(1);
		server.area(Circle.class).add(her, "今天的晚霞", new ArrayList<String>());
		until("the lottery open", () -> MatchFragment.reloadRequested);
		DiscoveryFragment tab = discovery(main);
		View root = tab.getView();
		until("the banner", () -> tab.bannerView.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
		until("the new moments badge", () -> root.findViewById(R.id.iv_discovery_new).getVisibility() == View.VISIBLE);

		root.findViewById(R.id.btn_match_fs).performClick();
		assertEquals(FSActivity.class.getName(), nextStarted().getComponent().getClassName());
		root.findViewById(R.id.btn_discovery_circle).performClick();
		Intent circle = nextStarted();
		assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
		assertEquals(2, circle.getIntExtra("which_tab", 0));
		until("the survey theme", () -> tab.surveyInfo != null);
		root.findViewById(R.id.btn_discovery_explore).performClick();
		Intent survey = nextStarted();
		assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
		assertTrue(survey.getStringExtra("survey_url").endsWith("uid=" + me.uid));
		assertEquals(View.VISIBLE, root.findViewById(R.id.btn_discovery_diamond).getVisibility());
		root.findViewById(R.id.btn_discovery_diamond).performClick();
		assertEquals(IapppayActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void fmRewardPanelCountsDownWhenTheRadioSaysSo() throws Exception
	{
		MainLogic.updateAvailable = true;
		server.area(Radio.class).startReward("情咖周边礼包", 100, 40, 90);
		DiscoveryFragment tab = discovery(start(2));
		View panel = tab.getView().findViewById(R.id.lay_progress_content);
		until("the reward", () -> panel.getVisibility() == View.VISIBLE);
		assertTrue(texts(panel).contains("情咖周边礼包"));
		idleFor(1000);
		until("the countdown", () -> texts(panel).contains("01") && texts(panel).contains("29"));
	}

	@Test
	public void rankingsListByGenderWithMyRankAndOpenTheProfile() throws Exception
	{
		Users.User a = user("13700137001", "小美", 2), b = user("13700137002", "小丽", 2);
		Users.User fan1 = user("13600136001", "阿强", 1), fan2 = user("13600136002", "阿伟", 1);
		Match match = server.area(Match.class);
		match.like(fan1.uid, b.uid);
		match.like(fan2.uid, b.uid);
		match.like(fan1.uid, a.uid);
		MainActivity main = start(1);
		tab(main, "toplist");
		ToplistPagerFragment pager = (ToplistPagerFragment) main.getSupportFragmentManager().findFragmentByTag("toplist");
		until("the tabs", () -> texts(pager.getView()).containsAll(Arrays.asList("女神榜", "魅力榜", "土豪榜", "角逐榜")));
		TopListFragment goddesses = pager.pages.get(0);
		until("the goddesses", () -> goddesses.items.size() == 2);
		assertEquals(b.uid, goddesses.items.get(0).uid);
		assertEquals(2, goddesses.items.get(0).lover);
		assertTrue(texts(goddesses.getView()).containsAll(Arrays.asList("小丽", "小美")));

		// leaving while a pull-to-refresh loads does not stop the next pull
		goddesses.overListView.startRefresh();
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
		match.like(fan2.uid, user("13700137003", "小芳", 2).uid);
		goddesses.overListView.startRefresh();
		until("the refreshed goddesses", () -> goddesses.items.size() == 3);

		goddesses.listView.getChildAt(0).findViewById(R.id.avatar_1).performClick();
		Intent profile = nextStarted();
		assertEquals(ContactActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(b.uid, profile.getLongExtra("id", 0));
	}

	@Test
	public void contendingFromTheGuardListMakesMeHerGuard() throws Exception
	{
		Users.User her = user("13700137001", "小美", 2).set("avatar", "http://upload.example/files/her.png");
		user("13700137002", "小丽", 2);
		MainActivity main = start(1);
		me.set("icon", 20);
		tab(main, "toplist");
		ToplistPagerFragment pager = (ToplistPagerFragment) main.getSupportFragmentManager().findFragmentByTag("toplist");
		until("the tabs", () -> pager.getView() != null);
		Waits.tap(pager.getView(), "角逐榜");
		TopListFragment guards = pager.pages.get(3);
		until("the guard list", () -> texts(guards.getView()).contains("角逐"));
		assertEquals(2, guards.items.size());
		assertEquals(her.uid, guards.items.get(0).uid);
		Steps.click(guards.getView(), "角逐");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick(); // "9 守护她"
		until("the guard taken", () -> texts(guards.getView()).contains("已守护"));
		assertEquals(me.uid, server.area(Gifts.class).guards.get(her.uid)[0]);
		assertEquals(11, me.num("icon")); // the first guard costs nine diamonds
	}

	@Test
	public void todayStarShowsTheRankingsOnItsOwn() throws Exception
	{
		Users.User her = user("13700137001", "小美", 2);
		server.area(Match.class).like(user("13600136001", "阿强", 1).uid, her.uid);
		start(1);
		TodayStarActivity star = Robolectric.buildActivity(TodayStarActivity.class).setup().get();
		until("the goddesses", () -> texts(star).containsAll(Arrays.asList("排行榜", "女神榜", "小美")));
	}

	@Test
	public void bigSpendersListTellsMeHowFarIAmFromIt() throws Exception
	{
		Users.User rich = user("13600136003", "大款", 1);
		rich.set("icon", 500);
		MainActivity main = start(1);
		me.set("icon", 0);
		// the rich man spends 30 diamonds on lottery chances
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new URL(
				"http://api.service.example/doc/treasure/buy_treasure.json").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("{\"tres_id\":" + server.area(lvban.server.Treasure.class).openRound("电影票两张").id
				+ ",\"count\":15,\"uid\":" + rich.uid + "}").getBytes("UTF-8"));
		http.getInputStream().close();
		tab(main, "toplist");
		ToplistPagerFragment pager = (ToplistPagerFragment) main.getSupportFragmentManager().findFragmentByTag("toplist");
		Waits.tap(pager.getView(), "土豪榜");
		TopListFragment spenders = pager.pages.get(2);
		until("the spenders", () -> spenders.items.size() == 1);
		assertEquals(30, spenders.items.get(0).charm);
		until("my tip", () -> texts(spenders.getView()).contains("再消费1钻石就能上榜了！"));
	}

	@Test
	public void rewardCentreClaimsAwardsAndSendsMembersOnlyAwardsToVip() throws Exception
	{
		start(2);
		open("http://web.app.example/doc/wap/survey/answer.htm?id=1&uid=" + me.uid);
		// the chat list's reward centre row (system account 14) opens it so
		RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class).setup().get();
		until("the tasks", () -> rewards.itemList.size() == 6);
		View survey = rewards.findViewById(R.id.reward_list);
		until("the survey award", () -> texts(survey).contains("领取奖励"));
		Steps.click(survey, "领取奖励");
		until("the award taken", () -> texts(survey).contains("已领取"));
		assertEquals(5, me.num("icon"));
		assertTrue(texts(rewards).contains("5"));

		me.set("charm", 10); // on the charm list now
		RewardActivity again = Robolectric.buildActivity(RewardActivity.class).setup().get();
		until("the list award", () -> again.itemList.size() == 6 && again.itemList.get(5).status == 1);
		View listRow = again.rankAdapter.getView(5, null, (android.view.ViewGroup) again.findViewById(R.id.reward_list));
		assertTrue(texts(listRow).contains("登上排行榜（仅会员可领取）"));
		Steps.click(listRow, "领取奖励");
		until("members only", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅会员可以领取哦~"));
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的");
		Intent vip = nextStarted();
		assertEquals(IapppayActivity.class.getName(), vip.getComponent().getClassName());
		assertTrue(vip.getBooleanExtra("is_buy_vip", false));
		assertEquals(5, me.num("icon"));
	}

	@Test
	public void surveyPageBridgeOpensPaymentAndProfiles() throws Exception
	{
		start(1);
		Users.User her = user("13700137000", "小红", 2);
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, new Intent()
				.putExtra("uid", me.uid).putExtra("survey_url", "http://web.app.example/doc/wap/survey/survey.htm?id=1")).setup().get();
		WebView web = survey.findViewById(R.id.web_view);
		assertEquals("http://web.app.example/doc/wap/survey/survey.htm?id=1", Shadows.shadowOf(web).getLastLoadedUrl());
		SurveyJsInterface bridge = (SurveyJsInterface) Shadows.shadowOf(web).getJavascriptInterface("clientInterface");
		bridge.toPay("1");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
		bridge.viewContact(String.valueOf(her.uid), "");
		Intent contact = nextStarted();
		assertEquals(her.uid, contact.getLongExtra("id", 0));
		bridge.viewContact(String.valueOf(her.uid), "先充值才能看TA的回答哦");
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看");
		assertEquals(ContactActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(server.area(Discovery.class).surveyed.contains(me.uid));
	}

	@Test
	public void webRankingLoadsItsPageAndOpensAMember() throws Exception
	{
		start(1);
		Users.User her = user("13700137000", "小红", 2);
		String url = "http://www.app.example/v2/doc/wap/member/listStrategy.vm?uid=" + me.uid;
		ToplistActivity page = Robolectric.buildActivity(ToplistActivity.class, new Intent().putExtra("url", url)).setup().get();
		WebView web = page.findViewById(R.id.web_view);
		assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
		((ContactJsInterface) Shadows.shadowOf(web).getJavascriptInterface("clientInterface"))
				.viewContact(String.valueOf(her.uid), "0", "0", "2");
		Intent contact = nextStarted();
		assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals(her.uid, contact.getLongExtra("id", 0));
	}
}
