/*
 * Static helpers that read device, app and network facts through Android system services and the
 * package manager. Several results depend on permissions: the OS version needs READ_PHONE_STATE,
 * the top package needs GET_TASKS, and getImsi falls through subscriber ID, device ID and MAC
 * address until one looks real. The channel ID and app key are read first from a SharedPreferences
 * file whose name includes the top package name, then from manifest meta-data, and only the
 * channel is written back.
 */
package com.mivinex.plugin.statistics.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.List;
import java.util.Random;

/**
 * 
 * 设备工具类
 * 
 */
public class DeviceUtil {
	/**
	 * * @return String 返回当前时间的字符串格式。
	 * 
	 * 
	 */
	public static String currentTimeString() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 时间戳拼接固定后缀后取MD5作为签名
	 */
	public static String buildSignature(long dateTimeLong) {
		// Appends a fixed suffix to the decimal timestamp before hashing, so the signature is a
		// 32-character lowercase hex string that differs for every millisecond value.
		String newCharge = String.valueOf(dateTimeLong) + "123456";
		return Md5Util.md5(newCharge);
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		// Without the INTERNET permission this returns false without asking ConnectivityManager.
		if (hasPermission(context, "android.permission.INTERNET")) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
			isNetworkAvailable = (activeNetInfo != null && activeNetInfo
				.isAvailable());
		}
		return isNetworkAvailable;
	}

	public static boolean isNetworkConnected(Context context) {
		// A null context yields true rather than false.
		if (context == null)
			return true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		// Stricter than the available check above: a network can be available but not yet
		// connected.
		return (activeNetInfo != null && activeNetInfo.isConnected());
	}

	/**
	 * @param permissionStr
	 *            权限名称
	 * @return boolean 是否有某项权限
	 */
	public static boolean hasPermission(Context appContext,
			String permissionStr) {
		PackageManager pm = appContext.getPackageManager();
		return pm.checkPermission(permissionStr, appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;

	}

	/**
	 * 
	 * 判断给定的字符串是否都是由一样的字符组成的.
	 * 
	 * strNum nul -> false aaaaa -> true abcde -> false aa -> true
	 */
	public static final boolean isAllSameChar(String strValue) {
		// Null gives false; empty and one-character strings give true.
		if (strValue == null) {
			return false;
		} else if (strValue.length() >= 2) {
			for (int i = 1; i < strValue.length() - 1; i++) {
				if (strValue.charAt(i) != strValue.charAt(i + 1)) {
					return false;
				}
			}
		}
		return true;
	}

	public static String randomDigits() {
		StringBuffer buffer = new StringBuffer();
		Random random = new Random();
		// Appends one digit from 0 to 9 per pass until four are present, so results such as 0371
		// keep their leading zeros.
		while (buffer.length() < 4)
			buffer.append(random.nextInt(10));

		return buffer.toString();
	}

	/**
	 * 
	 * 判断当前设备该服务是否运行， clsName为服务的类名
	 */
	public static boolean isServiceRunning(Context context, String clsName) {

		// An empty or null class name returns false without querying ActivityManager.
		if (!TextUtils.isEmpty(clsName)) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			// Requests every running service. The match below is by substring, so clsName
			// PushService also matches com.x.PushServiceHelper.
			List<ActivityManager.RunningServiceInfo> services = am
					.getRunningServices(Integer.MAX_VALUE);

			for (ActivityManager.RunningServiceInfo si : services) {
				ComponentName cn = si.service;

				/**
				 * 判断类名是否包含即可
				 */
				if (cn.getClassName().contains(clsName))
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断字符串是否为空或由相同字符组成
	 */
	public static boolean isBlankOrRepeated(String str) {
		// Rejects empty identifiers as well as placeholder ones, such as a run of repeated zeros.
		return TextUtils.isEmpty(str) || isAllSameChar(str);
	}

	/**
	 * 获取推广渠道号
	 */
	public static String getChannelId(Context context) {
		String channelId = null;

		if (context != null) {
			SharedPreferences pref = getSettingsPreferences(context);
			channelId = pref.getString("channel_id_key", null);
			// On a miss, the manifest value or its default is committed, so later calls read it
			// from preferences.
			if (TextUtils.isEmpty(channelId)) {
				channelId = getChannelFromManifest(context);
				pref.edit().putString("channel_id_key", channelId).commit();
			}
		}

		return channelId;
	}

	public static String getChannelFromManifest(Context context) {
		String channelId = null;

		if (context != null) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null) {
					// metaData is null when the manifest declares none. The resulting exception is
					// caught below and the default applies.
					Object obj = appInfo.metaData.get("MIVINEX_CHANNEL_ID");
					if (obj != null) {
						channelId = String.valueOf(obj);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(channelId)) {
				// Default channel used when the meta-data is absent, empty or unreadable; a null
				// context returns null instead.
				channelId = "2000";
			}
		}

		return channelId;
	}

	/**
	 * 获取应用的AppKey, 先读本地设置, 没有再从manifest中获取
	 */
	public static String getAppKey(Context context) {
		String appKey = null;

		if (context != null) {
			SharedPreferences pref = getSettingsPreferences(context);
			appKey = pref.getString("statis_app_key", null);

			// Unlike the channel, a key found in the manifest is not saved back, and null is
			// returned when neither source has one.
			if (TextUtils.isEmpty(appKey)) {
				try {
					ApplicationInfo appInfo = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					if (appInfo != null) {
						Object obj = appInfo.metaData.getString("MIVINEX_APPKEY_ID");
						if (null != obj) {
							appKey = obj.toString();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return appKey;
	}

	/**
	 * 获取Context的类名
	 */
	public static String getContextClassName(Context context) {
		return context == null ? null : context.getClass().getCanonicalName();
	}

	/**
	 * 获取最上层Activity的包名
	 */
	public static String getTopPackageName(Context context) {
		String packageName = null;
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Without GET_TASKS this returns null. With it, the first entry from getRunningTasks(1) is
		// the task at the front.
		if (hasPermission(context, "android.permission.GET_TASKS")) {
			ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
			packageName = runningTaskInfo.topActivity.getPackageName();
		} else
			return null;

		return packageName;
	}

	/**
	 * 获取操作系统版本号
	 */
	public static String getOsVersion(Context context) {
		String bRestult = android.os.Build.VERSION.RELEASE;
		// The release string is reported only when READ_PHONE_STATE is granted; otherwise the
		// method returns null.
		if (DeviceUtil.hasPhoneStatePermission(context))
			return bRestult;
		else
			return null;
	}

	/**
	 * 判断是否有读取手机状态的权限
	 */
	public static boolean hasPhoneStatePermission(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean b = pm.checkPermission("android.permission.READ_PHONE_STATE",
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		return b;
	}

	/**
	 * 获取上报日志的策略
	 */
	public static int getReportPolicy(Context context){
		// The policy is stored as text. A missing value becomes 1, and a non-numeric one throws
		// NumberFormatException.
		return Integer.valueOf(StatisticsAgent.getSettingsPrefs(context).getString("report_policy", "1"));
	}

	/**
	 * 获取应用版本码
	 */
	public static int getVersionCode(Context context) {
		// Stays -1 when the package lookup fails.
		int code = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			code = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获取应用版本号
	 */
	public static String getVersionNameOf(Context context) {
		String bRestult = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			bRestult = pi.versionName;
			// A null or empty versionName becomes an empty string, and any exception also yields
			// an empty string, so this never returns null.
			return (bRestult == null || bRestult.length() <= 0) ? ""
					: bRestult;
		} catch (Exception e) {
			e.printStackTrace();
			return bRestult;
		}
	}

	/**
	 * 获取设备ID
	 */
	public static String getDeviceIdOf(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取运营商ID
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getMacAddress(Context mCtx) {
		WifiManager wm = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	/**
	 * 获取运营商id, 依次尝试IMSI、设备ID和MAC地址
	 */
	public static String getImsi(Context context) {
		String imsi = null;

		// do-while(false) works as a breakable block: the first candidate that is non-empty and
		// not a run of one repeated character is kept, and null is returned if all three fail.
		do {
			imsi = getSubscriberId(context);
			if (!TextUtils.isEmpty(imsi) && !isBlankOrRepeated(imsi)) {
				break;
			}

			imsi = getDeviceIdOf(context);
			if (!TextUtils.isEmpty(imsi) && !isBlankOrRepeated(imsi)) {
				break;
			}

			imsi = getMacAddress(context);
			if (!TextUtils.isEmpty(imsi) && !isBlankOrRepeated(imsi)) {
				break;
			}

			imsi = null;
		} while (false);
		return imsi;
	}

	/**
	 * The file name embeds getTopPackageName. Without GET_TASKS that is null, and string
	 * concatenation puts the text null into the name.
	 */
	private static SharedPreferences getSettingsPreferences(Context context) {
		return context.getSharedPreferences(
				"mivinex_agent_online_setting_" + getTopPackageName(context), Context.MODE_PRIVATE);
	}
}
