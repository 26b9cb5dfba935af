package com.mivinex.lvban;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the stand-in server comes up, LvbanApp starts in Robolectric, then the
 * launcher activity, and each screen the app reaches is printed with its visible texts.
 */
public class AppStart extends AppTestBase
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("[lvban] stand-in server on " + server.ip + ", " + app.getClass().getSuperclass().getSimpleName() + " started");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null)
		{
			System.out.println("[lvban] no launcher activity is in the build yet: only LvbanApp was started");
			return;
		}
		Intent intent = launch;
		for (int screens = 0; intent != null && screens < 6; screens++)
		{
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			show(activity);
			intent = null;
			for (int second = 0; second < 15 && intent == null; second++)
			{
				idleFor(1000);
				Thread.sleep(100);
				intent = nextStarted();
			}
		}
	}

	private static void show(Activity activity)
	{
		System.out.println("[lvban] screen " + activity.getClass().getName() + ": " + texts(activity));
	}
}
