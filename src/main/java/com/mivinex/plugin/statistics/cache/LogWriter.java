/*
 * Appends one JSON object to a per-type cache file on external storage, on its own thread. run
 * returns early unless storage is mounted and write permission is held. It then creates the
 * package folder and the file as needed, reads the existing text, parses it as a JSON array or
 * starts an empty one, adds data at the end and rewrites the whole file. The file names match
 * those that CacheUploader reads and deletes after a successful upload.
 */
package com.mivinex.plugin.statistics.cache;

import android.content.Context;
import android.os.Environment;

import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.DeviceUtil;
import com.mivinex.plugin.statistics.common.LogTypeE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志文件缓存到sdcard
 */
public class LogWriter extends Thread {
	public JSONObject data;
	public Context context;
	public LogTypeE logType;

	public LogWriter(Context context, JSONObject data, LogTypeE logType) {
		super();
		this.data = data;
		this.context = context;
		this.logType = logType;
	}

	@Override
	public void run() {
		File file = null;
		FileOutputStream fos = null;
		try {
			// No Runnable is given to the constructor, so Thread.run does nothing here.
			super.run();
			// 如果sd卡或者权限不存在，则直接返回
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !DeviceUtil.hasPermission(this.context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				return;
			}
			File dir = new File(AgentConfig.cacheDir + context.getPackageName() + "/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = AgentConfig.cacheDir + context.getPackageName() + "/";
			switch (logType) {
			case INIT_INFO:
				fileName += "init";
				break;
			case EVENT_INFO:
				fileName += "event";
				break;
			case OPR_DETAIL_INFO:
				fileName += "detail";
				break;
			case ERROR_INFO:
				fileName += "error";
				break;
			case FLOW_ADD_INFO:
				fileName += "flowadd";
				break;
			default:
				break;
			}
			file = new File(fileName);
			// A newly created file is empty, so the read below yields empty content and a fresh
			// array is started.
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream fis =null;
			// 读取文件中已有的，如果有，那就以追加的形式写入
			StringBuffer content = null;
			try {
				fis = new FileInputStream(fileName);
				content = new StringBuffer();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] read = new byte[1024 * 4];
				int byteCount;
				while (true) {
					byteCount = fis.read(read);
					if (byteCount == -1) {
						break;
					}
					bytes.write(read, 0, byteCount);
				}
				content.append(bytes.toString("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (fis!=null) {
					fis.close();
				}
				
			}
			JSONArray arrayData;
			try {
				// content is still null when the file could not be opened; the cache file is then deleted below
				if (content.length() != 0) {
					arrayData = new JSONArray(content.toString());
				} else {
					arrayData = new JSONArray();
				}
                arrayData.put(data);
                // Overwrites rather than appends, because the array already holds the old entries
                // plus the new one.
                fos = new FileOutputStream(fileName, false);
                fos.write(arrayData.toString().getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				// A parse or write failure deletes the cache file, dropping every entry it held.
				if (file != null) {
                    file.delete();
                }
			}
			finally {
				if (fos!=null) {
					fos.flush();
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
