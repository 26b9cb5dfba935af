package com.mivinex.lvban.module;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.main.LauncherActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.Steps;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import lvban.server.StandIn;
import lvban.server.Users;

import static org.junit.Assert.fail;

/** Starting the app signed in, and waiting for what it shows after its own delays (lists that finish no sooner than a second, tickers). */
public class Waits
{
	/** Starts the app with the saved account of the user: the launcher signs in and opens the main screen. */
	public static MainActivity signedIn(StandIn server, Users.User user)
	{
		Robolectric.buildActivity(LauncherActivity.class).setup();
		return Steps.next(MainActivity.class);
	}

	/** Lets the app's clock run on, a tenth of a second at a time, until the condition holds (ten seconds at most). */
	public static void until(String what, Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 10000;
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
