package com.mivinex.plugin.statistics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.mivinex.plugin.statistics.common.Md5Util;

class DownloadTask implements Runnable {
	private final String url;
	final FileCache cache;

	DownloadTask(FileCache cache, String url) {
		this.cache = cache;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			int fileLength = conn.getContentLength(); // 文件大小
			File file = new File(cache.cacheDir, Md5Util.md5(url));
			if (file.exists()) {
				if (file.length() == fileLength) { // 已下载完成
					return;
				}
				file.delete();
			}
			bis = new BufferedInputStream(conn.getInputStream(), 8192);
			bos = new BufferedOutputStream(new FileOutputStream(file),
					8192);
			if (bis != null && bos != null) {
				byte[] bytes = new byte[8192];
				int size = 0;
				while ((size = bis.read(bytes)) != -1) {
					bos.write(bytes, 0, size);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
