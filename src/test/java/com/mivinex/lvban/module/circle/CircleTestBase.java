package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.LoginActivity;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.main.LauncherActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import lvban.server.Circle;
import lvban.server.Users;

import static org.junit.Assert.assertNotNull;

/** What the circle tests share: users, signing in from the app's start, the way to the circle. */
abstract class CircleTestBase extends AppTestBase
{
	static final String PASSWORD = "secret";

	Circle circle()
	{
		return server.area(Circle.class);
	}

	/** A stand-in user with an avatar and two stars: may publish and comment. */
	Users.User user(String phone, String name, int gender)
	{
		return server.users.create(phone, AppUtil.md5(PASSWORD)).set("nickName", name).set("gender", gender)
				.set("avatar", "http://upload.example/files/avatar" + phone + ".jpg").set("star", 2);
	}

	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	/** The user comes back to the activity (from the one opened over it). */
	static void back(Activity to)
	{
		controllers.get(to).pause().resume();
	}

	/** Waits for the next activity the app starts and builds it. */
	static Activity next()
	{
		Intent next = null;
		for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; )
		{
			idleFor(100);
			next = nextStarted();
			sleep(20);
		}
		assertNotNull("no activity started", next);
		try
		{
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			controllers.put(c.get(), c);
			return c.get();
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** From the launcher (guide, home, login) to the main screen, signed in as u. */
	MainActivity signIn(Users.User u)
	{
		Robolectric.buildActivity(LauncherActivity.class).setup();
		Activity a = next();
		if (a instanceof NavigationActivity)
		{
			a.findViewById(R.id.navigation_start).performClick();
			a = next();
		}
		a.findViewById(R.id.home_login).performClick();
		LoginActivity login = (LoginActivity) next();
		((EditText) login.findViewById(R.id.login_account)).setText(u.account);
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		login.findViewById(R.id.login_button).performClick();
		while (!((a = next()) instanceof MainActivity))
			;
		return (MainActivity) a;
	}

	/** Switches the main screen to the tab (match, discovery, toplist, chat, me). */
	static void tab(MainActivity main, String tag)
	{
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		idleFor(500);
	}

	/** The discovery tab's 动态 button opens the circle. */
	CircleActivity openCircle(MainActivity main)
	{
		tab(main, "discovery");
		main.findViewById(R.id.btn_discovery_circle).performClick();
		return (CircleActivity) next();
	}

	/** The circle's current tab's list, once it shows posts. */
	static ListView feed(CircleActivity circle)
	{
		ListView list = ((OverListView) circle.findViewById(R.id.list)).getListView();
		waitFor("the feed", () -> posts(list) > 0);
		return list;
	}

	/** The rows of the list's adapter, headers and footers left out. */
	static int posts(ListView list)
	{
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the feed's post at index and opens its detail screen. */
	static CircleDetailActivity openPost(CircleActivity circle, int index)
	{
		ListView list = feed(circle);
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getChildAt(position), position, 0);
		return (CircleDetailActivity) next();
	}

	/** Clicks the visible view under root that shows the text. */
	static void click(View root, String text)
	{
		View v = find(root, text);
		assertNotNull("no view shows " + text, v);
		v.performClick();
	}

	static View find(View v, String text)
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

	/** The content of the popup shown last. */
	static View popup()
	{
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The dialog shown last. */
	static View dialog()
	{
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Chooses the item of the list dialog shown last. */
	static void choose(String item)
	{
		ListView list = (ListView) findType(dialog(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(String.valueOf(list.getAdapter().getItem(i))))
			{
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		throw new AssertionError("no item " + item);
	}

	static View findType(View v, Class<?> type)
	{
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = findType(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
