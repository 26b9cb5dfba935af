package com.mivinex.lvban.module.update;

import com.mivinex.lvban.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，进度通过handler通知页面
 */
class ApkDownloader implements Runnable {

	final UpdateActivity activity;

	ApkDownloader(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(activity.apkUrl).openConnection();
			int total = conn.getContentLength();
			AppStorage.apkDir.mkdirs();
			File apk = new File(AppStorage.apkDir, String.format("lvban_%s.apk", activity.version));
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int read;
			int done = 0;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				done += read;
				if (total > 0) {
					activity.handler.obtainMessage(1, (int) (done * 100L / total), 0).sendToTarget();
				}
			}
			out.close();
			in.close();
			activity.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
