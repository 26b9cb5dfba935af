package com.mivinex.lvban.module.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.module.date.DateTheme;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 应用级的本地设置（SharedPreferences "app_prefs"），按用户区分的项在键后加用户id。
 */
public class AppPrefs {
	private static final String NAME = "app_prefs";

	private static SharedPreferences prefs(Context context) {
		if (context == null) {
			context = LvbanApp.getApplicationInstance();
		}
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	private static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	private static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void markLoggedIn(Context context, boolean loggedIn) {
		setBoolean(context, "logged_in", loggedIn);
	}

	// 有新访客（"谁看过我"红点）
	public static boolean getLookMePoint() {
		return getBoolean(null, "look_me_point", false);
	}

	public static void setLookMePoint(boolean show) {
		setBoolean(null, "look_me_point", show);
	}

	// 兴趣标签缓存
	public static void setHotTag(Context context, String tags) {
		prefs(context).edit().putString("hot_tag", tags).commit();
	}

	public static void setNormalTag(Context context, String tags) {
		prefs(context).edit().putString("normal_tag", tags).commit();
	}

	public static String getHotTag(Context context) {
		return getString(context, "hot_tag", "");
	}

	public static String getNormalTag(Context context) {
		return getString(context, "normal_tag", "");
	}

	// 约会引导提示
	public static boolean getDateGuide(Context context) {
		return getBoolean(context, "date_guide", true);
	}

	public static void setDateGuide(Context context, boolean show) {
		setBoolean(context, "date_guide", show);
	}

	/** 读出缓存的约会主题放进 themes，返回上次选中的主题id */
	public static int loadDateTheme(Context context, List<DateTheme> themes) {
		try {
			JSONObject cache = new JSONObject(getString(context, "date_theme", "{}"));
			JSONArray list = cache.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				DateTheme theme = new DateTheme();
				theme.id = item.optLong("id");
				theme.icon = item.optString("icon");
				theme.title = item.optString("title");
				theme.description = item.optString("description");
				themes.add(theme);
			}
			return cache.optInt("selected");
		} catch (Exception e) {
			return 0;
		}
	}

	// 联系人同步用的版本号
	public static String getUpdateVersion(Context context) {
		return getString(context, "update_version", "");
	}

	public static void saveUpdateVersion(Context context, String version) {
		prefs(context).edit().putString("update_version", version).commit();
	}

	public static int getNewMsgCount(Context context, long userId) {
		return getInt(context, "new_msg_" + userId, 0);
	}

	public static void setNewMsgCount(Context context, long userId, int count) {
		setInt(context, "new_msg_" + userId, count);
	}

	// 离线消息、通知的同步时间戳
	public static long getOfflineMsgTms(Context context, long userId) {
		return getLong(context, "offline_tms_" + userId);
	}

	public static void setOfflineMsgTms(Context context, long userId, long tms) {
		setLong(context, "offline_tms_" + userId, tms);
	}

	public static long getNoticeTms(Context context, long userId) {
		return getLong(context, "notice_tms_" + userId);
	}

	public static void setNoticeTms(Context context, long userId, long tms) {
		setLong(context, "notice_tms_" + userId, tms);
	}

	// 语音播放模式：1 扬声器，2 听筒
	public static int getPlay(Context context, long userId) {
		return getInt(context, "play_" + userId, 1);
	}

	public static void setPlay(Context context, long userId, int mode) {
		setInt(context, "play_" + userId, mode);
	}

	// 一见钟情每天查看人数上限（普通/会员）
	public static void setFsLockCommonLimit(int limit) {
		setInt(null, "fs_look_common", limit);
	}

	public static void setFsLockVipLimit(int limit) {
		setInt(null, "fs_look_vip", limit);
	}

	public static int getFsDayLimit() {
		return getInt(null, "fs_look_common", 20);
	}

	public static int getVipFsDayLimit() {
		return getInt(null, "fs_look_vip", 100);
	}

	// 一见钟情每天发起人数上限（普通/会员）
	public static void setFsStartCommonLimit(int limit) {
		setInt(null, "fs_start_common", limit);
	}

	public static void setFsStartVipLimit(int limit) {
		setInt(null, "fs_start_vip", limit);
	}

	public static int getFsStartCommonLimit() {
		return getInt(null, "fs_start_common", 5);
	}

	public static int getFsStartVipLimit() {
		return getInt(null, "fs_start_vip", 20);
	}

	/** 一见钟情的引导提示只显示一次 */
	public static boolean isFsTipEnabled(Context context) {
		boolean enabled = getBoolean(context, "fs_tip", true);
		if (enabled) {
			setBoolean(context, "fs_tip", false);
		}
		return enabled;
	}
}
