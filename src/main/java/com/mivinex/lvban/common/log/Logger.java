package com.mivinex.lvban.common.log;

import android.util.Log;

public class Logger
{
	public static boolean enabled = true;

	public static void verbose(String tag, String msg)
	{
		if (enabled)
			Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg)
	{
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg)
	{
		if (enabled)
			Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg)
	{
		if (enabled)
			Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg)
	{
		if (enabled)
			Log.e(tag, String.valueOf(msg));
	}

	public static void trace(String tag, String msg)
	{
		verbose(tag, msg);
	}

	public static void log(String tag, String msg)
	{
		debug(tag, msg);
	}

	public static void d(String tag, String msg)
	{
		debug(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		info(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		error(tag, msg);
	}

	public static void warning(String tag, String msg)
	{
		warn(tag, msg);
	}
}
