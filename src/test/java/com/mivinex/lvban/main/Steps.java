package com.mivinex.lvban.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** What the start and sign-in tests do as a user: wait for the next screen, click a text, start with a saved account. */
public class Steps
{
	/** Lets the app run until it starts an activity of the class, and starts that activity. */
	public static <T extends Activity> T next(Class<T> type)
	{
		long end = System.currentTimeMillis() + 20000;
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

	/** The account a earlier login saved on this phone: the next start logs in with it. */
	public static void saveAccount(String phone, String password) throws Exception
	{
		Account account = new Account();
		account.type = 1;
		account.account = phone;
		account.phone = phone;
		account.password = AppUtil.md5(password);
		ShadowLooper.idleMainLooper(); // LvbanService bound
		assertEquals(0, AccountManager.getInstance(RuntimeEnvironment.getApplication()).login(account, null, "", "imei"));
	}

	/** Starts the app with the saved account: the launcher logs in and opens the main screen. */
	public static MainActivity startLoggedIn()
	{
		Robolectric.buildActivity(LauncherActivity.class).setup();
		return next(MainActivity.class);
	}
}
