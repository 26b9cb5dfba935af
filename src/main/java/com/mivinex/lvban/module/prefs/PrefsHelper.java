package com.mivinex.lvban.module.prefs;

import android.content.Context;

/**
 * 记录用户已经看过的功能入口（不再显示“新”标记）。
 */
public class PrefsHelper {
	public static void markVisited(Context context, String key) {
		AppPrefs.setBoolean(context, "visited_" + key, true);
	}
}
