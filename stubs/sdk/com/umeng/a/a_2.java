// Stand-in for Umeng Analytics under the obfuscated name the code calls (com.umeng.a.a):
// onEvent, onPageStart/End and onResume/onPause, handed on to the MobclickAgent stand-in.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2
{
	public static void a(Context context, String eventId)
	{
		MobclickAgent.onEvent(context, eventId);
	}

	public static void a(Context context, String eventId, String label)
	{
		MobclickAgent.onEvent(context, eventId, label);
	}

	public static void a(String page)
	{
		MobclickAgent.onPageStart(page);
	}

	public static void b(String page)
	{
		MobclickAgent.onPageEnd(page);
	}

	public static void a(Context context)
	{
		MobclickAgent.onResume(context);
	}

	public static void b(Context context)
	{
		MobclickAgent.onPause(context);
	}
}
