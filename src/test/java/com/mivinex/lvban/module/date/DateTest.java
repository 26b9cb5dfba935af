package com.mivinex.lvban.module.date;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.iapppay.Screens;
import com.mivinex.lvban.module.plan.RegionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lvban.server.Dates;
import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date list, a date's detail, publishing a date, the date message box and its applicants. */
@Config(qualifiers = "h800dp") // a screen that holds two date cards with their photos
public class DateTest extends AppTestBase
{
	private static final long GUANGZHOU = 440100;
	private Users.User me;

	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	private MainActivity start()
	{
		me = user("13800138000", "小明", 1);
		Steps.saveAccount("13800138000", "secret9");
		return Steps.startLoggedIn(server, me);
	}

	private Users.User user(String phone, String nick, int gender)
	{
		return Steps.user(server, phone, "secret9", nick, gender).set("cityLoc", GUANGZHOU);
	}

	private String post(Users.User as, String endpoint, String body) throws Exception
	{
		return Screens.post(server, as, "http://api.service.example/doc/dating/" + endpoint + ".json", body);
	}

	/** What the owner's app sends when she publishes a date: its id on the stand-in. */
	private Dates.Dating publish(Users.User owner, String title, int type, int num, int payType) throws Exception
	{
		post(owner, "create_dating", "{\"Uid\":" + owner.uid + ",\"Data\":{\"Title\":\"" + title + "\",\"ThemeId\":1,\"Type\":" + type
				+ ",\"Time\":1900000000000,\"CityId\":" + GUANGZHOU + ",\"Place\":\"西湖\",\"PayType\":" + payType + ",\"Gender\":"
				+ owner.num("gender") + ",\"Num\":" + num + "},\"FID\":2561}");
		List<Dates.Dating> all = server.area(Dates.class).datings;
		return all.get(all.size() - 1);
	}

	private void signUp(Users.User who, Dates.Dating date) throws Exception
	{
		post(who, "deal_dating", "{\"Uid\":" + who.uid + ",\"DateId\":" + date.id + ",\"Data\":{\"Join\":1},\"FID\":2565}");
	}

	private static ActivityController<DateListActivity> openList(MainActivity main)
	{
		Screens.tab(main, "discovery");
		until("the discovery tab", () -> main.findViewById(R.id.btn_discovery_date) != null);
		main.findViewById(R.id.btn_discovery_date).performClick();
		Intent intent = nextStarted();
		assertEquals(DateListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DateListActivity.class, intent);
	}

	/** The titles the list's adapter holds (before the list is laid out). */
	private static List<String> titles(ListView list)
	{
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof DateInfo)
				titles.add(((DateInfo) adapter.getItem(i)).title);
		return titles;
	}

	@Test
	public void theListShowsItsCacheThenRefreshesFiltersAndSignsUpAndCancels() throws Exception
	{
		MainActivity main = start();
		Users.User hong = user("13700000001", "小红", 2), gang = user("13700000002", "大刚", 1);
		Dates.Dating coffee = publish(hong, "周末西湖边喝咖啡", 1, 0, 3);
		publish(gang, "一起去爬山吧", 2, 5, 1);
		ActivityController<DateListActivity> controller = openList(main).setup();
		DateListActivity list = controller.get();
		until("the dates", () -> texts(list.listView).containsAll(Arrays.asList("周末西湖边喝咖啡", "一起去爬山吧", "AA制", "聚会 · 5人")));

		list.findViewById(R.id.right_btn_next).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Steps.click(filter, "女");
		Steps.click(filter, "确定");
		until("her date only", () -> texts(list.listView).contains("周末西湖边喝咖啡") && !texts(list.listView).contains("一起去爬山吧"));

		Waits.tap(list.listView, "报名");
		until("signed up", () -> texts(list.listView).contains("已报名"));
		assertEquals(Integer.valueOf(0), coffee.members.get(me.uid));
		Waits.tap(list.listView, "已报名");
		until("cancelled", () -> texts(list.listView).contains("报名"));
		assertFalse(coffee.members.containsKey(me.uid));

		// leaving keeps the list shown; the next visit shows it at once, then what the server has now
		controller.pause().stop().destroy();
		DateListActivity again = openList(main).create().get();
		assertEquals(Arrays.asList("周末西湖边喝咖啡"), titles(again.listView));
		until("the refresh", () -> titles(again.listView).contains("一起去爬山吧"));
	}

	@Test
	public void theDetailShowsTheDateAndMembersAndTheOwnerViewsApplicantsOrCancels() throws Exception
	{
		MainActivity main = start();
		Users.User hong = user("13700000001", "小红", 2), gang = user("13700000002", "大刚", 1);
		Dates.Dating party = publish(hong, "周六桌游聚会", 2, 6, 2);
		signUp(gang, party);
		post(hong, "dating_pass", "{\"Uid\":" + hong.uid + ",\"PassId\":" + gang.uid + ",\"FID\":2567}");
		Dates.Dating mine = publish(me, "一起看电影", 1, 0, 1);
		DateListActivity list = openList(main).setup().get();
		Screens.tapRow(list.listView, "周六桌游聚会");
		DateDetailActivity detail = Steps.next(DateDetailActivity.class);
		until("the date", () -> texts(detail).containsAll(Arrays.asList("周六桌游聚会", "小红", "聚会", "你买单", "已有1人报名", "报名活动")));
		assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
		Steps.click(detail.getWindow().getDecorView(), "报名活动");
		until("signed up", () -> texts(detail).contains("取消报名"));
		assertEquals(Integer.valueOf(0), party.members.get(me.uid));

		Screens.tapRow(list.listView, "一起看电影");
		DateDetailActivity own = Steps.next(DateDetailActivity.class);
		until("my date", () -> texts(own).containsAll(Arrays.asList("一起看电影", "活动管理")));
		Steps.click(own.getWindow().getDecorView(), "活动管理");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent applicants = nextStarted();
		assertEquals(DateMemberActivity.class.getName(), applicants.getComponent().getClassName());
		assertEquals(2, applicants.getIntExtra("msg_type", 0));
		assertTrue(applicants.getBooleanExtra("is_manager", false));
		Steps.click(own.getWindow().getDecorView(), "活动管理");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		until("cancelled", own::isFinishing);
		assertEquals("约会已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mine.state);
	}

	@Test
	public void aPublishedDateAppearsInTheListAndATooShortTitleIsRefused() throws Exception
	{
		MainActivity main = start();
		DateListActivity list = openList(main).setup().get();
		list.findViewById(R.id.right_img_btn).performClick();
		Intent intent = nextStarted();
		DatePublishActivity publish = Robolectric.buildActivity(DatePublishActivity.class, intent).setup().get();
		View screen = publish.getWindow().getDecorView();
		until("the themes", () -> texts(screen).contains("桌游"));
		Waits.tap(screen, "桌游");
		EditText title = (EditText) publish.findViewById(R.id.gather_title);
		title.setText("约");
		Steps.click(screen, "发布");
		until("refused", () -> "标题必须为2~30字哦！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.area(Dates.class).datings.isEmpty());

		title.setText("周五晚上一起玩桌游");
		Steps.click(screen, "聚会");
		((EditText) publish.findViewById(R.id.gather_limitnum)).setText("6");
		publish.findViewById(R.id.gather_time).performClick();
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		publish.findViewById(R.id.gather_region).performClick();
		Intent pick = nextStarted();
		RegionActivity region = Robolectric.buildActivity(RegionActivity.class, pick).setup().get();
		((EditText) region.findViewById(R.id.et_region_search)).setText("guangzhou");
		Screens.tapRow((ListView) region.findViewById(R.id.lv_region), "广州");
		shadowOf(publish).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		Steps.click(screen, "AA制");
		Steps.click(screen, "发布");
		until("published", publish::isFinishing);

		Dates.Dating date = server.area(Dates.class).datings.get(0);
		assertEquals("周五晚上一起玩桌游", date.title);
		assertEquals(8, date.themeId);
		assertEquals(2, date.type);
		assertEquals(6, date.limit);
		assertEquals(GUANGZHOU, date.cityId);
		assertEquals(3, date.payType);
		shadowOf(list).receiveResult(intent, shadowOf(publish).getResultCode(), null);
		until("my date in the list", () -> texts(list.listView).contains("周五晚上一起玩桌游"));
	}

	@Test
	public void theMessageBoxCountsEachKindAndTheOwnerAcceptsAnApplicant() throws Exception
	{
		MainActivity main = start();
		Users.User hong = user("13700000001", "小红", 2), gang = user("13700000002", "大刚", 1);
		Dates.Dating hers = publish(hong, "周六桌游聚会", 2, 6, 2);
		signUp(me, hers);
		post(hong, "dating_pass", "{\"Uid\":" + hong.uid + ",\"PassId\":" + me.uid + ",\"FID\":2567}");
		Dates.Dating mine = publish(me, "一起看电影", 2, 5, 1);
		signUp(gang, mine);
		signUp(hong, mine);

		Screens.tab(main, "chat");
		until("the chat tab", () -> main.getSupportFragmentManager().findFragmentByTag("chat").getView() != null);
		ListView chats = (ListView) main.getSupportFragmentManager().findFragmentByTag("chat").getView().findViewById(R.id.chat_contact_list);
		Screens.tapRow(chats, "有人报名了你的约会");
		DateMsgActivity box = Steps.next(DateMsgActivity.class);
		until("the counts", () -> texts(box).containsAll(Arrays.asList("报名被通过", "1", "有人报名", "2", "有人邀请", "约会被取消")));

		Screens.tapRow((ListView) box.findViewById(R.id.msg_list), "有人报名");
		DateMemberActivity applicants = Steps.next(DateMemberActivity.class);
		ListView rows = applicants.overListView.getListView();
		until("the applicants", () -> texts(rows).containsAll(Arrays.asList("小红", "大刚", "报名了你的约会：一起看电影")));
		Waits.tap(rows, "通过");
		until("accepted", () -> texts(rows).contains("已通过"));
		assertEquals(1, mine.members.values().stream().filter(v -> v == 1).count());
	}
}
