package com.mivinex.lvban.module.gift;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.chat.ChatActivity;
import com.mivinex.lvban.module.chat.StrangersActivity;
import com.mivinex.lvban.module.discovery.ExchangeActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.Screens;
import com.mivinex.lvban.module.userinfo.AccountActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lvban.server.Chat;
import lvban.server.Discovery;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Send a gift, the gift manager, my gifts. */
public class GiftTest extends AppTestBase
{
	private Users.User me, her;

	private MainActivity start(int diamonds) throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1).set("icon", diamonds);
		her = Steps.user(server, "13800138001", "secret1", "小红", 2);
		Steps.saveAccount("13800138000", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	private GiftListActivity openGiftsFromChat(MainActivity main) throws Exception
	{
		server.area(Chat.class).system(her.uid, me.uid, 0, "你好呀", 0);
		Screens.tab(main, "chat");
		Screens.tapRow((ListView) main.findViewById(R.id.chat_contact_list), "有1人和你打招呼");
		StrangersActivity strangers = Steps.next(StrangersActivity.class);
		Screens.tapRow((ListView) strangers.findViewById(R.id.conversations), "小红");
		ChatActivity chat = Steps.next(ChatActivity.class);
		chat.findViewById(R.id.et_gift).performClick();
		return Steps.next(GiftListActivity.class);
	}

	@Test
	public void aGiftFromTheChatCostsDiamondsAndGivesCharm() throws Exception
	{
		GiftListActivity gifts = openGiftsFromChat(start(30));
		Screens.tapRow(gifts.gridView, "巧克力");
		assertEquals("30", gifts.wealthText.getText().toString());
		gifts.giftDialog.findViewById(R.id.gift_count_add_button).performClick();
		assertTrue(texts(gifts.giftDialog.getWindow().getDecorView()).contains("18钻"));
		gifts.giftDialog.findViewById(R.id.send_gift_button).performClick();
		waitFor("the gift sent", () -> "礼物已成功送出啦！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(gifts.isFinishing());
		assertEquals(12, me.num("icon"));
		assertEquals(20, her.num("charm"));
		Chat.Msg pushed = server.area(Chat.class).between(me.uid, her.uid).stream().filter(m -> m.type == 7).findFirst().get();
		JSONObject gift = new JSONObject(pushed.content);
		assertEquals("巧克力", gift.getString("giftName"));
		assertEquals(2, gift.getInt("num"));
	}

	@Test
	public void shortOfDiamondsTheSendOpensTheRecharge() throws Exception
	{
		GiftListActivity gifts = openGiftsFromChat(start(10));
		Screens.tapRow(gifts.gridView, "香吻");
		gifts.giftDialog.findViewById(R.id.send_gift_button).performClick();
		waitFor("the shortage", () -> "钻石不足，请充值。".equals(ShadowToast.getTextOfLatestToast()));
		idleFor(1000);
		IapppayActivity pay = com.mivinex.lvban.main.Steps.next(IapppayActivity.class);
		assertEquals(10, me.num("icon"));
		assertEquals(0, her.num("charm"));
		assertTrue(pay.getIntent().getLongExtra("uid", 0) == me.uid);
	}

	/** from sends to a gift of the catalogue from its own app (giving_gift.json). */
	private void send(Users.User from, Users.User to, int giftId, int num) throws Exception
	{
		String json = String.format("{\"srcUid\":%d,\"dstUid\":%d,\"circleId\":0,\"giftId\":%d,\"giftSrc\":1,\"giftNum\":%d,\"FID\":3843}",
				from.uid, to.uid, giftId, num);
		assertEquals(0, new JSONObject(Screens.post(server, from, "http://api.service.example/doc/gift/giving_gift.json", json)).getInt("RC"));
	}

	@Test
	public void theGiftManagerListsTheGiftsReceivedAndRepliesWithAGift() throws Exception
	{
		her = Steps.user(server, "13800138001", "secret1", "小明", 1).set("icon", 100);
		me = Steps.user(server, "13800138000", "secret1", "小红", 2);
		send(her, me, 3, 2);
		Steps.saveAccount("13800138000", "secret1");
		MainActivity main = Steps.startLoggedIn(server, me);
		Screens.tab(main, "chat");
		Screens.tapRow((ListView) main.findViewById(R.id.chat_contact_list), "礼物管家");
		GiftRecordActivity records = Steps.next(GiftRecordActivity.class);
		waitFor("the gifts", () -> texts(records).containsAll(Arrays.asList("小明", "巧克力 x 2", "魅力 +20", "兑换商城")));
		Steps.click(records.getWindow().getDecorView(), "兑换商城");
		Intent mall = nextStarted();
		assertEquals(ExchangeActivity.class.getName(), mall.getComponent().getClassName());
		assertTrue(mall.getStringExtra("url").startsWith("http://shop.example/v2/doc/wap/item/get_item_list.htm?uid=" + me.uid));
		Steps.click(records.getWindow().getDecorView(), "回赠");
		GiftListActivity reply = Steps.next(GiftListActivity.class);
		assertEquals(her.uid, reply.getIntent().getLongExtra("dest_iid", 0));
		server.area(Discovery.class).mallCheck = 1;
		Screens.tapRow((ListView) main.findViewById(R.id.chat_contact_list), "礼物管家");
		GiftRecordActivity closed = Steps.next(GiftRecordActivity.class);
		waitFor("the gifts, the mall closed", () -> texts(closed).contains("巧克力 x 2") && !texts(closed).contains("兑换商城"));
	}

	@Test
	public void myGiftsShowWhatIReceivedAndWhatISent() throws Exception
	{
		MainActivity main;
		me = Steps.user(server, "13800138000", "secret1", "小明", 1).set("icon", 30);
		her = Steps.user(server, "13800138001", "secret1", "小红", 2).set("icon", 30);
		send(me, her, 3, 2);
		Steps.saveAccount("13800138000", "secret1");
		main = Steps.startLoggedIn(server, me);
		send(her, me, 2, 1);
		Screens.tab(main, "me");
		waitFor("the me tab's dot", () -> main.findViewById(R.id.badge_point).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.userinfo_account_info).performClick();
		AccountActivity account = Steps.next(AccountActivity.class);
		account.findViewById(R.id.ll_level).performClick();
		MGiftActivity gifts = Steps.next(MGiftActivity.class);
		waitFor("the gifts received", () -> texts(gifts).containsAll(Arrays.asList("小红", "棒棒糖x1", "魅力+2")));
		Steps.click(gifts.getWindow().getDecorView(), "送出的礼物");
		waitFor("the gifts sent", () -> texts(gifts).containsAll(Arrays.asList("小红", "巧克力x2", "魅力+20")));
	}

	@Test
	public void theLegacyMyGiftsScreenShowsTheGiftsAndTheirWorth() throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		her = Steps.user(server, "13800138001", "secret1", "小红", 2).set("icon", 30);
		send(her, me, 3, 2);
		send(her, me, 2, 1);
		Steps.saveAccount("13800138000", "secret1");
		Steps.startLoggedIn(server, me);
		GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
		Waits.until("the gifts", () -> texts(gifts).containsAll(Arrays.asList("我的礼物", "收到的礼物（财富值: 20）", "巧克力 x2", "棒棒糖 x1")));
	}
}
