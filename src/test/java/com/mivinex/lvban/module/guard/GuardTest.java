package com.mivinex.lvban.module.guard;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.Screens;
import com.mivinex.lvban.module.match.ContactActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lvban.server.Gifts;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guard relations, guard notices, the guard and contend dialogs. */
public class GuardTest extends AppTestBase
{
	private Users.User user(String phone, String nick, int gender, int diamonds)
	{
		return Steps.user(server, phone, "secret1", nick, gender).set("icon", diamonds)
				.set("avatar", "http://upload.example/files/" + phone + ".jpg");
	}

	/** who becomes whom's guard (option 0 the first guard, 1 twice the price, 2 ten times), from who's own app. */
	private int contend(Users.User who, Users.User whom, int option) throws Exception
	{
		String json = String.format("{\"srcUid\":%d,\"dstUid\":%d,\"type\":%d,\"oppType\":%d,\"msgSrc\":1,\"FID\":3843}",
				who.uid, whom.uid, whom.num("gender") % 2, option);
		return new JSONObject(Screens.post(server, who, "http://api.service.example/doc/contend/contend.json", json)).getInt("RC");
	}

	private static View dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d.getWindow().getDecorView();
	}

	/** The texts of the dialog on the screen, none while no dialog shows. */
	private static List<String> dialogTexts()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : Collections.<String>emptyList();
	}

	@Test
	public void guardRelationsShowBothWaysAndTheRemoveModeGivesAGuardUp() throws Exception
	{
		Users.User me = user("13800138000", "小明", 1, 100);
		Users.User her = user("13800138001", "小红", 2, 0), sis = user("13800138002", "小芳", 2, 0);
		Users.User rich = user("13800138003", "小美", 2, 100);
		assertEquals(0, contend(me, her, 0));
		assertEquals(0, contend(me, sis, 0));
		assertEquals(0, contend(rich, me, 0));
		Steps.saveAccount("13800138000", "secret1");
		MainActivity main = Steps.startLoggedIn(server, me);
		Screens.tab(main, "me");
		main.findViewById(R.id.userinfo_section_vip_guard).performClick();
		GuardActivity guards = Steps.next(GuardActivity.class);
		waitFor("the guards", () -> texts(guards).contains("我守护的(2)"));
		assertTrue(texts(guards).contains("守护我的"));
		assertEquals(View.VISIBLE, guards.findViewById(R.id.guard_avatar_iv).getVisibility());

		guards.findViewById(R.id.avatar_placeholder_iv).performClick();
		GridView grid = (GridView) guards.findViewById(R.id.guard_grid);
		Waits.until("the remove marks", () -> grid.getChildCount() == 2
				&& grid.getChildAt(0).findViewById(R.id.status_view).getVisibility() == View.VISIBLE);
		grid.getChildAt(0).findViewById(R.id.status_view).performClick();
		assertTrue(texts(dialog()).toString(), texts(dialog()).stream().anyMatch(t -> t.contains(" 小红 ")));
		Steps.click(dialog(), "确定");
		waitFor("one guard left", () -> texts(guards).contains("我守护的(1)"));
		assertFalse(server.area(Gifts.class).guards.containsKey(her.uid));
		assertTrue(server.area(Gifts.class).guards.containsKey(sis.uid));
	}

	@Test
	public void guardNoticesListWhatHappenedAndTheirButtonsThankOrConsole() throws Exception
	{
		Users.User me = user("13800138000", "小红", 2, 0);
		Users.User first = user("13800138001", "阿强", 1, 100), second = user("13800138002", "大伟", 1, 100);
		assertEquals(0, contend(first, me, 0));
		assertEquals(0, contend(second, me, 1));
		Steps.saveAccount("13800138000", "secret1");
		MainActivity main = Steps.startLoggedIn(server, me);
		Screens.tab(main, "chat");
		Screens.tapRow((ListView) main.findViewById(R.id.chat_contact_list), "守护通告");
		GuardMsgActivity notices = Steps.next(GuardMsgActivity.class);
		waitFor("the notices", () -> texts(notices).containsAll(Arrays.asList("大伟赶走了阿强，成为了你的守护者", "阿强成为了你的守护者")));
		Steps.click(notices.getWindow().getDecorView(), "感谢他");
		GiftListActivity gifts = Steps.next(GiftListActivity.class);
		assertEquals(second.uid, gifts.getIntent().getLongExtra("dest_iid", 0));
		Steps.click(notices.getWindow().getDecorView(), "安慰他");
		assertEquals("com.mivinex.lvban.module.chat.ChatActivity", nextStarted().getComponent().getClassName());
	}

	/** The profile of her as the app opens it (match list, notices, rankings). */
	private ContactActivity openProfile(Users.User me, Users.User her)
	{
		ContactActivity profile = Robolectric.buildActivity(ContactActivity.class,
				ContactActivity.newIntent(RuntimeEnvironment.getApplication(), her.uid, me.uid, 1)).setup().get();
		waitFor("the profile", () -> profile.contact != null && texts(profile).contains(her.str("nickName")));
		return profile;
	}

	@Test
	public void aFirstGuardCostsNineDiamondsAndAContendTwiceTheGuardsPrice() throws Exception
	{
		Users.User me = user("13800138000", "小明", 1, 30);
		Users.User her = user("13800138001", "小红", 2, 0), rival = user("13800138002", "大伟", 1, 100);
		Users.User other = user("13800138003", "小芳", 2, 0);
		assertEquals(0, contend(rival, her, 0));
		Steps.saveAccount("13800138000", "secret1");
		Steps.startLoggedIn(server, me);
		ContactActivity profile = openProfile(me, other);
		profile.findViewById(R.id.btn_guard).performClick();
		dialog().findViewById(R.id.btn_ensure).performClick();
		waitFor("the guard tip", () -> dialogTexts().contains("你已成功守护小芳，快去和TA聊聊吧~"));
		assertEquals(21, me.num("icon"));
		assertEquals(me.uid, server.area(Gifts.class).guards.get(other.uid)[0]);

		profile = openProfile(me, her);
		profile.findViewById(R.id.btn_guard).performClick();
		assertTrue(texts(dialog()).containsAll(Arrays.asList("大伟", "9钻石", "9*2", "9*10")));
		dialog().findViewById(R.id.option_2_btn).performClick();
		waitFor("the contend won", () -> dialogTexts().contains("你已任性的将大伟踢出千里之外,好好照顾小红哦~"));
		assertEquals(3, me.num("icon"));
		assertEquals(18, server.area(Gifts.class).guards.get(her.uid)[1]);
	}

	@Test
	public void aContendShortOfDiamondsLeadsToTheRecharge() throws Exception
	{
		Users.User me = user("13800138000", "小明", 1, 20);
		Users.User her = user("13800138001", "小红", 2, 0), rival = user("13800138002", "大伟", 1, 100);
		assertEquals(0, contend(rival, her, 0));
		Steps.saveAccount("13800138000", "secret1");
		Steps.startLoggedIn(server, me);
		openProfile(me, her).findViewById(R.id.btn_guard).performClick();
		dialog().findViewById(R.id.option_10_btn).performClick();
		waitFor("the shortage tip", () -> dialogTexts().contains("我去去就来，等我!\n(您钻石数不够)"));
		Steps.click(dialog(), "获取钻石");
		IapppayActivity pay = Steps.next(IapppayActivity.class);
		assertEquals(me.uid, pay.getIntent().getLongExtra("uid", 0));
		assertEquals(20, me.num("icon"));
		assertEquals(rival.uid, server.area(Gifts.class).guards.get(her.uid)[0]);
	}
}
