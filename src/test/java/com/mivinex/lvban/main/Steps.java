package com.mivinex.lvban.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.AccountManager;
import com.mivinex.lvban.common.imagefetcher.ImageCache;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.tcpt.net.TravelerClient;
import com.mivinex.lvban.common.tcpt.util.Base64Serializer;
import com.mivinex.lvban.db.DbHelper;
import com.mivinex.lvban.db.NativeDBHelper;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** What the start and sign-in tests do as a user: wait for the next screen, click a text, start with a saved account. */
public class Steps
{
	/** Lets the app run until it starts an activity of the class, and starts that activity. */
	public static <T extends Activity> T next(Class<T> type)
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			AppTestBase.idleFor(200);
			Intent intent = AppTestBase.nextStarted();
			if (intent != null && intent.getComponent() != null)
			{
				assertEquals(type.getName(), intent.getComponent().getClassName());
				return Robolectric.buildActivity(type, intent).setup().get();
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
		fail("no " + type.getSimpleName() + " started");
		return null;
	}

	/** Clicks the visible view under the root whose text is the text. */
	public static void click(View root, String text)
	{
		View v = find(root, text);
		if (v == null)
			fail("no \"" + text + "\" on the screen: " + AppTestBase.texts(root));
		// a tap lands on the clickable view that holds the text
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
	}

	private static View find(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A stand-in account with a profile; the password is stored as the app sends it (md5). */
	public static Users.User user(lvban.server.StandIn server, String phone, String password, String nick, int gender)
	{
		Users.User u = server.users.create(phone, AppUtil.md5(password));
		u.set("nickName", nick).set("gender", gender);
		return u;
	}

	/**
	 * A new process: the singletons an earlier test's app made (holding that app's context, account and
	 * databases) are forgotten, as they would be when the app starts again; then LvbanService is bound as
	 * LvbanApp.onCreate does.
	 */
	public static void newProcess() throws Exception
	{
		// the earlier test's long connection ends without reconnecting
		TravelerClient.getInstance().closeConnection(1, false);
		Thread.sleep(300);
		for (Class<?> c : new Class<?>[] {MainModel.class, AccountManager.class, ResourceHelper.class, ProvinceData.class,
				UserInfoModel.class, ChatModel.class, MatchManager.class, NativeDBHelper.class, DbHelper.class,
				ImageCache.class, VolleyApi.class})
		{
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		MainModel.getInstance(RuntimeEnvironment.getApplication()).bindService();
		ShadowLooper.idleMainLooper();
	}

	/** The account an earlier run saved on this phone (profile_config), which the next start logs in with. */
	public static void saveAccount(String phone, String password)
	{
		Account account = new Account();
		account.type = 1;
		account.account = phone;
		account.phone = phone;
		account.password = AppUtil.md5(password);
		RuntimeEnvironment.getApplication().getSharedPreferences("profile_config", Context.MODE_PRIVATE).edit()
				.putString("account", Base64Serializer.serialize(account)).commit();
	}

	/**
	 * Starts the app with the saved account: the launcher logs in and opens the main screen once the long
	 * connection is up (the launch screen's seconds pass while the app connects).
	 */
	public static MainActivity startLoggedIn()
	{
		Robolectric.buildActivity(LauncherActivity.class).setup();
		waitLong(() -> MainModel.getInstance(RuntimeEnvironment.getApplication()).isConnected());
		return next(MainActivity.class);
	}

	/** The same, waiting until the stand-in has the user's long connection. */
	public static MainActivity startLoggedIn(lvban.server.StandIn server, Users.User user)
	{
		Robolectric.buildActivity(LauncherActivity.class).setup();
		waitLong(() -> server.tcp.online(user.uid));
		return next(MainActivity.class);
	}

	/**
	 * Waits for the long connection, running the main looper: up to 90 s, as a connection that a reconnect of
	 * TravelerClient drops comes back after its 5–15 s delay.
	 */
	private static void waitLong(Callable<Boolean> connected)
	{
		for (int i = 0; i < 3; i++)
			try
			{
				AppTestBase.waitFor("the long connection", connected);
				return;
			}
			catch (AssertionError e)
			{
				if (i == 2)
					throw e;
			}
	}
}
