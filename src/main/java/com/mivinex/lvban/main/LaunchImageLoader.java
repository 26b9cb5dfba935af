/*
 * Fetches the current launch image info and, if that image is not cached yet, queues its download
 * into the cache. The info is saved even when the file already exists, so the stored info follows
 * the server while the download is skipped.
 */
package com.mivinex.lvban.main;

import android.text.TextUtils;

import com.mivinex.lvban.common.net.HttpManager;

import java.io.File;

class LaunchImageLoader implements Runnable {

	final LauncherActivity activity;

	LaunchImageLoader(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpManager httpManager = HttpManager.getInstance();
		LaunchInfo launchInfo = httpManager.getLaunchInfo();
		// Missing info or an empty url ends the run without saving anything.
		if (launchInfo == null || TextUtils.isEmpty(launchInfo.url)) {
			return;
		}
		activity.launchImageManager.saveLaunchInfo(activity, launchInfo);
		String suffix = activity.launchImageManager.toCacheFileName(launchInfo.url);
		File f = activity.launchImageManager.getCacheFile(suffix);
		// A null cache file, or one already on disk, skips the request; only a file not yet
		// present is downloaded.
		if (f != null && !f.exists()) {
			activity.imageDownloader.postParams(launchInfo.url, new ImageDecodeCallback(this,
					suffix), new LaunchImageSuccessListener(this),
					new LaunchImageErrorListener(this));
		}
	}
}
