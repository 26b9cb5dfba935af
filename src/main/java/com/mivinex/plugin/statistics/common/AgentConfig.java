/*
 * Process-wide static settings for the statistics agent: request timeout, a shared lock object,
 * the cache directory, the server address and the client version.
 */
package com.mivinex.plugin.statistics.common;

import android.os.Environment;

/**
 * agent配置类
 *
 */
public class AgentConfig {
	
	public static long timeout = 30000;
	
	public static final Object lock = new Object();
	
	/**
	 * Built once at class load from the external storage root and ends with a slash, so file names
	 * can be appended directly.
	 */
	public static final String cacheDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.android/mobclick_agent_cache/";
	
	/**
	 * 服务器地址
	 * */
	public static String serverUrl = "http://statistics.example";
	
	/**
	 * 统计客户端版本号
	 * */
	public static String sdkVersion = "0.0.1";
	
	
}
