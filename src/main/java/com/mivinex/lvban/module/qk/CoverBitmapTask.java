package com.mivinex.lvban.module.qk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 后台下载背景用的专辑封面 */
class CoverBitmapTask implements Runnable {

	final ProgramActivity activity;
	final String url;
	Bitmap bitmap;

	CoverBitmapTask(ProgramActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			// 回到界面线程：封面没有换过时显示
			if (url.equals(ProgramActivity.coverUrl) && activity.coverImage != null) {
				ProgramActivity.coverBitmap = bitmap;
				activity.coverImage.setImageBitmap(bitmap);
			}
			return;
		}
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setConnectTimeout(8000);
			http.setReadTimeout(8000);
			InputStream in = http.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			http.disconnect();
		} catch (Exception e) {
			QkLogger.log("CoverBitmapTask", "load cover failed: " + e);
		}
		if (bitmap != null) {
			activity.runOnUiThread(this);
		}
	}
}
