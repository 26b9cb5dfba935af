/*
 * Thin static pass-through to DeviceUtil for network state, permission checks, app version name,
 * device ID and subscriber identifier, giving callers a narrower set of methods.
 */
package com.mivinex.plugin.statistics.common;

import android.content.Context;

/**
 * 外观类, 供sdk获取设备的信息方法
 */
public class DeviceInfoFacade{
	
	public static boolean isNetworkConnected(Context context) {
		// Like DeviceUtil, returns true when context is null.
		return DeviceUtil.isNetworkConnected(context);
	}
	
	public static boolean hasPermission(Context context, String permission) {
		
		return DeviceUtil.hasPermission(context, permission);
	}
	
	/**
	 * 获取应用版本号
	 */
	public static String getVersionName(Context context) {
		return DeviceUtil.getVersionNameOf(context);
	}
	
	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context) {
		return DeviceUtil.getDeviceIdOf(context);
	}
	
	/**
	 * 获取运营商id
	 */
	public static String getImsi(Context context) {
		return DeviceUtil.getImsi(context);
	}
}
