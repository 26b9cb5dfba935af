/*
 * Keeps process-wide app state in static fields and sets up shared services when the process
 * starts. onCreate publishes the instance, starts the background service and restores the saved
 * session id. It then reads the distribution channel and version name, reads the grid sizes and
 * binds the main model. Until onCreate has run, the getters return their defaults (null instance,
 * zero sizes, false and empty strings), and other code changes the values through the static
 * setters.
 */
package com.mivinex.lvban.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.mivinex.lvban.R;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.service.LvbanService;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.mivinex.plugin.statistics.common.CrashHandler;

public class LvbanApp extends Application
{
	/**
	 * Assigned at the start of onCreate, so it is null before the process has created the
	 * application.
	 */
	private static LvbanApp instance;
	public MainModel mainManager;
	private static int displayWidth;
	private static int displayHeight;
	private static boolean loggedIn;
	/**
	 * Milliseconds added to the local clock to approximate server time; it stays zero until
	 * setTimeOffset is called.
	 */
	private static long timeOffset = 0;
	private static String sid = "";
	private static String appVersion = "";
	private static String channel = "";

	public static Activity currentActivity;
	public static boolean useCompactLayout;
	public static int gridColumns;
	public static int gridRows;
	
	public static long getServerTimeMillis()
	{
		// Example: a local clock of 1,000,000 with an offset of -2,500 gives 997,500.
		return System.currentTimeMillis() + timeOffset ;
	}

	public static void setDisplayWidth(int displayWidth)
	{
		LvbanApp.displayWidth = displayWidth;
	}

	public static void setTimeOffset(long timeOffset)
	{
		Logger.debug("LvbanApp", "setTimeOffset:" + timeOffset);
		LvbanApp.timeOffset = timeOffset;
	}

	public static void setSid(String sid)
	{
		// Null and empty input both store the empty string, so this setter never leaves sid null.
		if (!TextUtils.isEmpty(sid))
		{
			LvbanApp.sid = sid;
		}
		else
		{
			LvbanApp.sid = "";
		}
	}

	public static void setLoggedIn(boolean loggedIn)
	{
		LvbanApp.loggedIn = loggedIn;
	}

	public static long getTimeOffset()
	{
		return timeOffset;
	}

	public static void setDisplayHeight(int displayHeight)
	{
		LvbanApp.displayHeight = displayHeight;
	}

	public static String getSid()
	{
		return sid;
	}

	public static String getAppVersion()
	{
		return appVersion;
	}

	public static String getChannel()
	{
		return channel;
	}

	public static Application getApplicationInstance()
	{
		return instance;
	}

	public static LvbanApp getInstance()
	{
		return instance;
	}
	
	public static int getDisplayWidth()
	{
	    return displayWidth;
	}
	
	public static int getDisplayHeight()
	{
	    return displayHeight;
	}

	public static boolean isLoggedIn()
	{
		return loggedIn;
	}

	private void loadSid()
	{
		SharedPreferences prefs = getSharedPreferences(
				"profile_config", MODE_PRIVATE);
		// Restores the id saved in private preferences, with the empty string as the default when
		// the key is absent.
		sid = prefs.getString("sid", "");
	}

	private void loadAppInfo()
	{
		PackageManager pm = getPackageManager();
		try
		{
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// The channel comes from a manifest meta-data entry; if the package lookup fails,
			// channel keeps its empty default.
			Object obj = appInfo.metaData.get("UMENG_CHANNEL");
			channel = obj.toString();
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		PackageInfo packInfo;
		try
		{
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			// If this lookup fails, appVersion keeps its empty default.
			appVersion = packInfo.versionName;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first, so anything started later in this method that calls getInstance gets this
		// object.
		instance = this;

		ImageLoader.init(this);

		Intent startIntent = new Intent();
		startIntent.setClass(this, LvbanService.class);
		startService(startIntent);

		loadSid();
		
		loadAppInfo();

		ScreenMetrics.initMetrics(this);
		com.tendcloud.tenddata.a_2.a(this);
		
		// The grid size comes from integer resources, so it follows the resource qualifiers of the
		// current configuration.
		gridColumns = getResources().getInteger(R.integer.contact_grid_columns);
		gridRows = getResources().getInteger(R.integer.contact_grid_rows);
		
		mainManager = MainModel.getInstance(this);
		mainManager.bindService();
		
		CrashHandler.getInstance().init(getApplicationContext());
		
		StatisticsAgent.initSession(this);

	}

}
