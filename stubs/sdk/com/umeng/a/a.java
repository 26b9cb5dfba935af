// Stand-in for Umeng Analytics under the other obfuscated name the code calls (com.umeng.a.a):
// onPageStart/End and onResume/onPause, handed on to the MobclickAgent stand-in.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a
{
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
