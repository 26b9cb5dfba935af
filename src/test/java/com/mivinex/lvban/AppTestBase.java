package com.mivinex.lvban;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.mivinex.lvban.common.tcpt.net.TravelerClient;

import lvban.server.StandIn;

import static org.junit.Assert.fail;

/** What every test shares: the stand-in server, fresh for each test, and waiting on the main looper. */
@RunWith(LvbanRunner.class)
public abstract class AppTestBase
{
	protected StandIn server;

	@Before
	public void startServer()
	{
		server = StandIn.get();
		server.reset();
	}

	/**
	 * The test's app ends its long connection without reconnecting: its threads outlive the test's sandbox, and would
	 * otherwise sign in again as the next test's user (same account and uid), taking its session and its messages.
	 */
	@After
	public void stopConnection()
	{
		TravelerClient.getInstance().closeConnection(1, false);
	}

	/** Runs the main looper until the condition holds, failing after thirty seconds. */
	public static void waitFor(String what, Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 30000;
		while (true)
		{
			ShadowLooper.idleMainLooper();
			try
			{
				if (Boolean.TRUE.equals(condition.call()))
					return;
			}
			catch (Exception e)
			{
				// not yet
			}
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the app's clock run on by the given milliseconds, running what falls due. */
	public static void idleFor(long ms)
	{
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted()
	{
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts of the visible text views under the view. */
	public static List<String> texts(View root)
	{
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	public static List<String> texts(Activity activity)
	{
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View v, List<String> out)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
