package com.mivinex.lvban.module;

import com.mivinex.lvban.AppTestBase;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Waiting for what the app shows after its own delays (lists that finish no sooner than a second, tickers). */
public class Waits
{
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
