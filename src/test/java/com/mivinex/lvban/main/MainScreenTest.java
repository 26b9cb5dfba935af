package com.mivinex.lvban.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.mivinex.lvban.AppStorage;
import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.banner.BannerDialog;
import com.mivinex.lvban.banner.BannerView;
import com.mivinex.lvban.common.widget.GenderDialog;
import com.mivinex.lvban.common.widget.UpdateDialog;
import com.mivinex.lvban.db.DbHelper;
import com.mivinex.lvban.db.NativeDBHelper;
import com.mivinex.lvban.module.chat.ChatListFragment;
import com.mivinex.lvban.module.treasure.TreasureActivity;
import com.mivinex.lvban.module.update.UpdateActivity;
import com.mivinex.lvban.auth.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lvban.server.Core;
import lvban.server.Pay;
import lvban.server.Statistics;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen and what happens on it. */
public class MainScreenTest extends AppTestBase
{
	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	private Users.User me;

	private MainActivity start() throws Exception
	{
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		return Steps.startLoggedIn(server, me);
	}

	@Test
	public void tabsShowTheirFragmentsAndRecordTheTabEvent() throws Exception
	{
		MainActivity main = start();
		assertTrue(texts(main).toString(), texts(main).containsAll(java.util.Arrays.asList("邂逅", "发现", "排行榜", "消息", "我的")));
		// Robolectric's TabHost shadow keeps the tab indicators out of the TabWidget: switch as a tap would
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("chat");
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("chat") instanceof ChatListFragment);
		assertTrue(MobclickAgent.events.contains("reg_xh_xx"));
	}

	@Test
	public void userInfoCachedForStrangersIsPurgedAfterSevenDays() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		SQLiteDatabase db = DbHelper.getInstance(app).getWritableDatabase();
		for (long[] row : new long[][] {{5001, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L}, {5002, System.currentTimeMillis()}})
		{
			ContentValues v = new ContentValues();
			v.put("user_id", row[0]);
			v.put("tms", row[1]);
			v.put("user_info", "{}");
			db.insert("user_info_all", null, v);
		}
		Steps.startLoggedIn(server, me);
		idleFor(3000);
		waitFor("the old row purged", () -> {
			Cursor old = db.rawQuery("SELECT user_id FROM user_info_all WHERE user_id=5001", null);
			Cursor recent = db.rawQuery("SELECT user_id FROM user_info_all WHERE user_id=5002", null);
			boolean purged = old.getCount() == 0 && recent.getCount() == 1;
			old.close();
			recent.close();
			return purged;
		});
	}

	@Test
	public void firstLoginWithoutGenderAsksForIt() throws Exception
	{
		Users.User u = server.users.create("13800138001", com.mivinex.lvban.AppUtil.md5("secret1"));
		u.set("nickName", "新人");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.login_account)).setText("13800138001");
		((android.widget.EditText) login.findViewById(R.id.login_password)).setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		waitFor("the gender dialog", () -> ShadowDialog.getLatestDialog() instanceof GenderDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.gender_female)).performClick();
		Steps.click(dialog.getWindow().getDecorView(), "确定");
		Steps.next(MainActivity.class);
		assertEquals(2, u.num("gender"));
	}

	@Test
	public void halfPriceVipOfferGoesToTheBillingWhichAnswersUnpaid() throws Exception
	{
		MainActivity main = start();
		MainActivity.isForeground = true;
		main.onResume();
		waitFor("the half-price offer", () -> main.loadingDialog != null && main.loadingDialog.isShowing());
		assertTrue(texts(main.loadingDialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("1个月会员15元", "原价30元")));
		Steps.click(main.loadingDialog.getWindow().getDecorView(), "立即开通");
		Pay pay = server.area(Pay.class);
		waitFor("the order", () -> !pay.orders.isEmpty());
		assertEquals(201, pay.orders.get(0).product);
		assertFalse(pay.orders.get(0).paid);
		waitFor("the unpaid answer", () -> ShadowToast.getTextOfLatestToast() != null && "支付取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.loadingDialog.isShowing());
	}

	@Test
	public void resourcesAreSyncedOverTheLongConnection() throws Exception
	{
		start();
		Application app = RuntimeEnvironment.getApplication();
		waitFor("the word lists", () -> app.getSharedPreferences("resource", Context.MODE_PRIVATE).getInt("word_warning", 0) == 2
				&& app.getSharedPreferences("resource", Context.MODE_PRIVATE).getString("word_remind_content", "").length() > 0);
		waitFor("regions, careers and emoticons", () -> app.getSharedPreferences("resource", Context.MODE_PRIVATE)
				.getInt("region", 0) == 4 && app.getSharedPreferences("resource", Context.MODE_PRIVATE).getInt("emotion", 0) == 5
				&& app.getSharedPreferences("resource", Context.MODE_PRIVATE).getInt("career", 0) == 2);
		Cursor c = NativeDBHelper.getInstance(app).queryFirst("region", new String[] {"name"}, "region_id=441900", null, null, null, null, null);
		assertEquals("东莞", c.getString(0));
		c.close();
		c = NativeDBHelper.getInstance(app).queryFirst("career", new String[] {"name"}, "career_id=7", null, null, null, null, null);
		assertEquals("设计师", c.getString(0));
		c.close();
	}

	@Test
	public void bannersShowAndOpenWhatTheyName() throws Exception
	{
		server.area(Core.class).addBanner(5, 1, 6, "");
		server.area(Core.class).addBanner(6, 1, 6, "");
		MainActivity main = start();
		waitFor("the pop-up banner on the match tab", () -> ShadowDialog.getLatestDialog() instanceof BannerDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("discovery");
		BannerView banner = (BannerView) main.findViewById(R.id.view_discovery_banner);
		waitFor("the discovery banner", () -> banner.getVisibility() == View.VISIBLE);
		banner.findViewById(R.id.viewpager_item).performClick();
		Steps.next(TreasureActivity.class);
	}

	@Test
	public void kickedOutByAnotherLoginShowsTheAlertThenTheHomePage() throws Exception
	{
		start();
		waitFor("the long connection", () -> server.tcp.online(me.uid));
		server.tcp.push(me.uid, 1546, null);
		AlertActivity alert = Steps.next(AlertActivity.class);
		Steps.click(alert.getWindow().getDecorView(), "确定");
		Steps.next(HomeActivity.class);
	}

	@Test
	public void anUpdateIsOfferedByTheStatisticsSdk() throws Exception
	{
		server.area(Statistics.class).publish(new Statistics.Release(99, "2.0", "http://upload.example/files/lvban.apk",
				1024, "2024-01-01", "新版本", false));
		start();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("升级版本: 2.0"));
		dialog.findViewById(R.id.btn_cancel).performClick();
		waitFor("the dialog closed", () -> !dialog.isShowing());
	}

	@Test
	public void theUpdatePageDownloadsTheApkAndOpensTheInstaller()
	{
		Application app = RuntimeEnvironment.getApplication();
		String url = server.files.put("lvban.apk", new byte[2048]);
		Robolectric.buildActivity(UpdateActivity.class, new Intent(app, UpdateActivity.class).putExtra("apkUrl", url)
				.putExtra("version", "2.0")).setup();
		waitFor("the installer", () -> {
			Intent i = nextStarted();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction())
					&& "application/vnd.android.package-archive".equals(i.getType());
		});
		assertEquals(2048, new File(AppStorage.apkDir, "lvban_2.0.apk").length());
	}
}
