package com.mivinex.plugin.statistics;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import com.mivinex.plugin.statistics.common.Md5Util;
import com.mivinex.plugin.statistics.common.TaskExecutor;

public class FileCache {
	private static FileCache instance;
	File cacheDir;

	private FileCache() {
		cacheDir = createCacheDir();
	}

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private File createCacheDir() {
		File file = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			file = new File(Environment.getExternalStorageDirectory(),
					"/examplevendor/launcher/");
			if (file != null) {
				file.mkdirs();
				if (!file.exists()) {
					file = null;
				} else {
					File noMedia = new File(file, ".nomedia");
					if (!noMedia.exists()) {
						try {
							noMedia.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return file;
	}

	/**
	 * 给定时间已过且缓存存在时，返回文件路径
	 */
	public String getCachedPath(String url, long expiredTime) {
		String filePath = null;
		if (!TextUtils.isEmpty(url) && cacheDir != null && expiredTime != 0) {
			File cache = null;
			long currentTime = System.currentTimeMillis();
			if (expiredTime < currentTime) {
				cache = new File(cacheDir, Md5Util.md5(url));
			}
			if (cache != null && cache.exists()) { // 有缓存
				filePath = cache.getAbsolutePath();
			}
		}
		return filePath;
	}

	public void downloadInBackground(String url) {
		if (!TextUtils.isEmpty(url) && cacheDir != null) {
			TaskExecutor.execute(new DownloadTask(this, url));
		}
	}
}
