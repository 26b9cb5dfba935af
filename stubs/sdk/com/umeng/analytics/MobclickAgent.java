// Stand-in for Umeng Analytics' MobclickAgent (the SDK is served by no registry): it keeps the
// events and pages it is told in memory instead of sending them to Umeng.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent
{
	public static final List<String> events = new ArrayList<String>();
	public static final List<String> pages = new ArrayList<String>();
	public static Context resumed;

	public static synchronized void onEvent(Context context, String eventId)
	{
		events.add(eventId);
	}

	public static synchronized void onEvent(Context context, String eventId, String label)
	{
		events.add(label == null || label.length() == 0 ? eventId : eventId + ":" + label);
	}

	public static synchronized void onPageStart(String page)
	{
		pages.add(page);
	}

	public static synchronized void onPageEnd(String page)
	{
		pages.remove(page);
	}

	public static void onResume(Context context)
	{
		resumed = context;
	}

	public static void onPause(Context context)
	{
		if (resumed == context)
			resumed = null;
	}
}
