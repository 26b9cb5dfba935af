package com.mivinex.lvban.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.main.LauncherActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.discovery.RewardProgress;
import com.mivinex.lvban.module.games.GameManager;
import com.mivinex.lvban.module.qk.ProfileManager;
import com.mivinex.lvban.module.qk.ProgramDataManager;
import com.mivinex.lvban.module.qk.ProgramPlayer;
import com.mivinex.lvban.module.qk.RadioDataManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import lvban.server.StandIn;
import lvban.server.Users;

import static org.junit.Assert.fail;

/** Starting the app signed in, and waiting for what it shows after its own delays (lists that finish no sooner than a second, tickers). */
public class Waits
{
	/**
	 * Starts the app with the saved account of the user, in a new process (the singletons an earlier test's app
	 * made, the app's and this area's, are forgotten): the launcher signs in and opens the main screen.
	 */
	public static MainActivity signedIn(StandIn server, Users.User user) throws Exception
	{
		Steps.newProcess();
		for (Class<?> c : new Class<?>[] {ProgramPlayer.class, RadioDataManager.class, ProgramDataManager.class,
				ProfileManager.class, RewardProgress.class, GameManager.class})
		{
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		Robolectric.buildActivity(LauncherActivity.class).setup();
		return Steps.next(MainActivity.class);
	}

	/** Taps what shows the text: the text itself, or the list row or tab that holds it when the text takes no taps. */
	public static void tap(View root, String text)
	{
		View v = find(root, text);
		if (v == null)
			fail("no \"" + text + "\" on the screen: " + AppTestBase.texts(root));
		while (!v.isClickable() && v.getParent() instanceof View)
		{
			if (v.getParent() instanceof AdapterView)
			{
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Lets the app's clock run on, a tenth of a second at a time, until the condition holds (forty seconds at most). */
	public static void until(String what, Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end)
		{
			AppTestBase.idleFor(100);
			try
			{
				if (Boolean.TRUE.equals(condition.call()))
					return;
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
			catch (Exception e)
			{
				// not yet
			}
		}
		fail("timed out waiting for " + what);
	}
}
