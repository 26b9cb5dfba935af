package com.mivinex.lvban.module.gift;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.chat.ChatActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lvban.server.Chat;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 12, jobs 1 to 3: send a gift, the gift manager, my gifts. */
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
		Steps.click(main.getWindow().getDecorView(), "消息");
		Screens.tapRow((ListView) main.findViewById(R.id.chat_contact_list), "小红");
		ChatActivity chat = Steps.next(ChatActivity.class);
		chat.findViewById(R.id.et_gift).performClick();
		GiftListActivity gifts = Steps.next(GiftListActivity.class);
		waitFor("the gift list", () -> gifts.adapter != null && gifts.gridView.getChildCount() > 0);
		return gifts;
	}

	@Test
	public void aGiftFromTheChatCostsDiamondsAndGivesCharm() throws Exception
	{
		GiftListActivity gifts = openGiftsFromChat(start(30));
		assertEquals("30", gifts.wealthText.getText().toString());
		Screens.tapRow(gifts.gridView, "巧克力");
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
}
