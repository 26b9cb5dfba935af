package com.mivinex.lvban.module.treasure;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.iapppay.PayDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import lvban.server.Circle;
import lvban.server.Treasure;
import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The one-yuan lottery, from the match tab's treasure card. */
public class TreasureTest extends AppTestBase
{
	private Users.User me;

	private Treasure lottery()
	{
		return server.area(Treasure.class);
	}

	/** Signs in with diamonds and opens the main screen. */
	private MainActivity start(int diamonds) throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		me.set("icon", diamonds);
		Steps.saveAccount("13800138000", "secret1");
		return Waits.signedIn(server, me);
	}

	/** The match tab's treasure card, shown while the lottery is open, opens the hall. */
	private TreasureActivity openHall(MainActivity main)
	{
		View card = main.findViewById(R.id.match_treasure_loading);
		until("the treasure card", () -> card.getVisibility() == View.VISIBLE);
		card.performClick();
		TreasureActivity hall = Steps.next(TreasureActivity.class);
		until("the open rounds", () -> texts(hall).contains("立即参与"));
		return hall;
	}

	/** Another user's phone buys chances of a round. */
	private JSONObject buyAs(Users.User u, long round, int count) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL("http://api.service.example/doc/treasure/buy_treasure.json")
				.openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream())
		{
			out.write(new JSONObject().put("tres_id", round).put("count", count).put("uid", u.uid).toString()
					.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(http.getInputStream(), "UTF-8"))
		{
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	private Users.User rival(int diamonds)
	{
		return Steps.user(server, "13900139000", "secret2", "土豪", 1).set("icon", diamonds);
	}

	/** Opens the buy dialog of the hall's first round (小米手环). */
	private Dialog openBuyDialog(TreasureActivity hall)
	{
		Steps.click(hall.lists[0], "立即参与");
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog on the screen that shows the text, or null. */
	private static Dialog shown(String text)
	{
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text))
				return d;
		return null;
	}

	private static void tap(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
	}

	private static String count(Dialog dialog)
	{
		return ((EditText) dialog.findViewById(R.id.item_edit)).getText().toString();
	}

	@Test
	public void hallShowsOpenRoundsAnnouncedResultsAndTheWinnerTicker() throws Exception
	{
		Users.User rich = rival(100);
		long band = lottery().openRound("小米手环").id;
		assertEquals(1, buyAs(rich, band, 10).getInt("rc"));
		lottery().announce();
		TreasureActivity hall = openHall(start(10));
		assertTrue(texts(hall).containsAll(java.util.Arrays.asList("100钻石", "电影票两张")));
		idleFor(1600);
		until("the winner ticker", () -> texts(hall).contains("第" + band + "期小米手环"));
		assertTrue(texts(hall).contains("土豪"));

		Steps.click(hall.getWindow().getDecorView(), "最新揭晓");
		until("the announced round", () -> texts(hall.lists[1]).contains(String.valueOf(band)));
		assertTrue(texts(hall.lists[1]).contains(String.valueOf(lottery().rounds.get(band).winNumber)));
	}

	@Test
	public void buyingCountsPresetsAndClampsThenChargesDiamonds() throws Exception
	{
		TreasureActivity hall = openHall(start(5));
		Dialog dialog = openBuyDialog(hall);
		assertEquals("1", count(dialog));
		tap(dialog, R.id.item_plus);
		tap(dialog, R.id.item_plus);
		assertEquals("3", count(dialog));
		assertEquals("3", ((TextView) dialog.findViewById(R.id.item_cost)).getText().toString());
		tap(dialog, R.id.item_fifty);
		assertEquals("10", count(dialog)); // only ten chances in the round
		tap(dialog, R.id.item_ten);
		tap(dialog, R.id.item_minus);
		assertEquals("9", count(dialog));
		((EditText) dialog.findViewById(R.id.item_edit)).setText("4");
		tap(dialog, R.id.btn_buy);
		until("the purchase", () -> "购买成功，可在全部参与中查看".equals(ShadowToast.getTextOfLatestToast()));
		Treasure.Round round = lottery().openRound("小米手环");
		assertEquals(4, round.sold);
		assertEquals(1, me.num("icon"));

		openBuyDialog(hall);
		tap(ShadowDialog.getLatestDialog(), R.id.item_plus);
		tap(ShadowDialog.getLatestDialog(), R.id.btn_buy);
		until("the pay dialog", () -> ShadowDialog.getLatestDialog() instanceof PayDialog);
		assertEquals(4, round.sold);
	}

	@Test
	public void aPartialSaleAndAClosedRoundAreTold() throws Exception
	{
		TreasureActivity hall = openHall(start(20));
		long band = lottery().openRound("小米手环").id;
		buyAs(rival(100), band, 7);
		Dialog dialog = openBuyDialog(hall); // the hall still shows ten chances left
		tap(dialog, R.id.item_fifty);
		tap(dialog, R.id.btn_buy);
		// (the round closed with this sale: if the draw picked me, the win notice shows too)
		until("the partial sale", () -> shown("下手不够快，只购买了3个参与号码，快去看看开奖结果吧~") != null);
		assertEquals(17, me.num("icon"));
		shown("下手不够快，只购买了3个参与号码，快去看看开奖结果吧~").dismiss();

		hall.items.get(0).treasureId = band; // still the closed round, as a stale list shows it
		hall.onClickEnter(hall.items.get(0));
		tap(hall.buyDialog, R.id.btn_buy);
		until("the round closed", () -> shown("当前商品正在揭晓幸运号码，请参与下一期") != null);
		Steps.click(shown("当前商品正在揭晓幸运号码，请参与下一期").getWindow().getDecorView(), "确定");
		assertEquals(lottery().openRound("小米手环").id, hall.buyDialog.item.treasureId);
		assertTrue(hall.buyDialog.isShowing());
	}

	@Test
	public void roundDetailShowsProgressMyNumbersRecordsAndTheWinner() throws Exception
	{
		Users.User rich = rival(100);
		long band = lottery().openRound("小米手环").id;
		TreasureActivity hall = openHall(start(10));
		buyAs(me, band, 2);
		for (int i = 0; i < 7; i++)
			buyAs(rich, band, 1);
		hall.lists[0].findViewById(R.id.root_item_left).performClick();
		TreasureInfoActivity info = Steps.next(TreasureInfoActivity.class);
		until("the detail", () -> texts(info).contains("第" + band + "期小米手环"));
		assertTrue(texts(info).contains("10000001    10000002"));
		assertTrue(texts(info).contains("1")); // one chance left
		until("the eight purchases", () -> info.records.size() == 8);

		buyAs(rich, band, 1);
		info.listView.startRefresh();
		until("the winner", () -> info.findViewById(R.id.win_layout).getVisibility() == View.VISIBLE);
		Treasure.Round round = lottery().rounds.get(band);
		assertTrue(texts(info).contains(String.valueOf(round.winNumber)));
		assertTrue(texts(info).contains(round.winner == me.uid ? "小明" : "土豪"));
		assertEquals("继续参与", ((TextView) info.findViewById(R.id.buy_button)).getText().toString());
	}

	@Test
	public void recordsArePagedTenAtATime() throws Exception
	{
		Users.User rich = rival(100);
		long band = lottery().openRound("电影票两张").id;
		for (int i = 0; i < 12; i++)
			buyAs(rich, band, 1);
		start(0);
		TreasureInfoActivity info = Robolectric.buildActivity(TreasureInfoActivity.class,
				new Intent().putExtra("id", band)).setup().get();
		until("the first page", () -> info.records != null && info.records.size() == 10);
		idleFor(1000); // the list shows the page and offers more
		info.listView.onClick(info.listView); // the "查看更多" footer
		until("the second page", () -> info.records.size() == 12);
	}

	@Test
	public void calculationShowsTheValuesBehindTheWinningNumber() throws Exception
	{
		long band = lottery().openRound("小米手环").id;
		buyAs(rival(100), band, 10);
		start(0);
		TreasureCalculateActivity calc = Robolectric.buildActivity(TreasureCalculateActivity.class,
				new Intent().putExtra("id", band)).setup().get();
		Treasure.Round round = lottery().rounds.get(band);
		until("the values", () -> texts(calc).contains(String.valueOf(round.valueA)));
		assertEquals(round.valueA % 10 + 10000001, round.winNumber);
		assertTrue(texts(calc).containsAll(java.util.Arrays.asList("10", "10000001", String.valueOf(round.winNumber))));
		assertEquals(1, calc.records.size()); // one purchase on the whole site so far
	}

	@Test
	public void myRecordsListPurchasesAndWinsWithBalanceRulesAndRecharge() throws Exception
	{
		long band = lottery().openRound("小米手环").id, diamonds = lottery().openRound("100钻石").id;
		TreasureActivity hall = openHall(start(30));
		buyAs(me, band, 10);
		buyAs(me, diamonds, 2);
		lottery().announce();
		Steps.click(hall.getWindow().getDecorView(), "我的");
		TreasureMyActivity mine = Steps.next(TreasureMyActivity.class);
		until("my purchases", () -> texts(mine.lists[0]).containsAll(java.util.Arrays.asList("小米手环", "100钻石")));
		assertTrue(texts(mine).contains("18"));
		Steps.click(mine.getWindow().getDecorView(), "中奖记录");
		until("my win", () -> texts(mine.lists[1]).contains("小米手环"));
		assertTrue(texts(mine.lists[1]).contains("请填写收货地址"));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(mine);
		assertFalse("the redraw goes on while paused", mine.handler.hasMessages(1));
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);

		Steps.click(mine.getWindow().getDecorView(), "规则");
		Intent rule = nextStarted();
		assertEquals(WebActivity.class.getName(), rule.getComponent().getClassName());
		assertEquals("http://app.example/doc/wap/treasure/treasure_rule.htm", rule.getStringExtra("url"));
		Steps.click(mine.getWindow().getDecorView(), "充值");
		Intent charge = nextStarted();
		assertEquals(IapppayActivity.class.getName(), charge.getComponent().getClassName());
		assertEquals(me.uid, charge.getLongExtra("uid", 0));
	}

	@Test
	public void aGoodsPrizeTakesAnAddressIsShippedAndShared() throws Exception
	{
		long band = lottery().openRound("小米手环").id;
		start(10);
		buyAs(me, band, 10);
		TreasureExchangeActivity ex = Robolectric.buildActivity(TreasureExchangeActivity.class,
				new Intent().putExtra("id", band)).setup().get();
		until("the prize", () -> texts(ex).contains("请填写收货地址"));
		((EditText) ex.findViewById(R.id.treasure_recv_name)).setText("小明");
		((EditText) ex.findViewById(R.id.treasure_recv_phone)).setText("1380013");
		((EditText) ex.findViewById(R.id.treasure_recv_address)).setText("北京市朝阳区");
		ex.findViewById(R.id.btn_submit_address).performClick();
		idleFor(10);
		assertEquals("请填写有效手机号", ShadowToast.getTextOfLatestToast());
		((EditText) ex.findViewById(R.id.treasure_recv_phone)).setText("13800138000");
		ex.findViewById(R.id.btn_submit_address).performClick();
		until("the address taken", () -> texts(ex).contains("宝贝待派发"));
		assertEquals("北京市朝阳区", lottery().rounds.get(band).address);

		lottery().dispatch(band);
		TreasureExchangeActivity shipped = Robolectric.buildActivity(TreasureExchangeActivity.class,
				new Intent().putExtra("id", band)).setup().get();
		until("the shipment", () -> texts(shipped).toString().contains("快递单号: SF"));
		Steps.click(shipped.getWindow().getDecorView(), "晒单");
		until("the share", () -> texts(shipped).contains("已晒单"));
		assertTrue(server.area(Circle.class).posts.values().stream().anyMatch(p -> p.uid == me.uid));
		TreasureExchangeActivity shared = Robolectric.buildActivity(TreasureExchangeActivity.class,
				new Intent().putExtra("id", band)).setup().get();
		until("the shared prize", () -> texts(shared).containsAll(java.util.Arrays.asList("宝贝已派发", "已晒单")));
		assertTrue(texts(shared).toString().contains("快递单号: SF"));
	}

	@Test
	public void aVirtualPrizeIsExchangedForDiamonds() throws Exception
	{
		long round = lottery().openRound("100钻石").id;
		start(20);
		buyAs(me, round, 20);
		TreasureExchangeActivity ex = Robolectric.buildActivity(TreasureExchangeActivity.class,
				new Intent().putExtra("id", round)).setup().get();
		until("the prize", () -> texts(ex).contains("兑换100个钻石"));
		Steps.click(ex.getWindow().getDecorView(), "确认兑换");
		until("the exchange", () -> texts(ex).contains("宝贝已派发"));
		assertEquals(100, me.num("icon"));
	}

	@Test
	public void aWinIsPushedAndItsDialogOpensMyRecords() throws Exception
	{
		start(10);
		until("the long connection", () -> server.tcp.online(me.uid));
		buyAs(me, lottery().openRound("小米手环").id, 10);
		until("the win notice", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("小米手环");
		});
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(2131624553).performClick();
		assertEquals(TreasureMyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
