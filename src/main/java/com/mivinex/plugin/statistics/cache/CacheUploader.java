/*
 * Runs on its own thread to send cached log files to the server. run checks that the per-package
 * cache folder under AgentConfig.cacheDir exists, then calls upload once for each of five log
 * types in a fixed order. upload maps the type to a request path, a file name and a fid, reads the
 * whole file as UTF-8 text of a JSON array, wraps it in an ArrayPayload and posts it compressed.
 * The file is deleted only when the server reports success, so a failed upload leaves it cached
 * for a later run.
 */
package com.mivinex.plugin.statistics.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.HttpPoster;
import com.mivinex.plugin.statistics.common.LogTypeE;
import com.mivinex.plugin.statistics.model.ArrayPayload;
import com.mivinex.plugin.statistics.model.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;

/**
 * 尝试将缓存文件夹里的数据上传到服务器
 */
public class CacheUploader extends Thread {

	/**
	 * Static, so every instance shares the context most recently passed to a constructor.
	 */
	private static Context context = null;

	public CacheUploader(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 尝试上传缓存文件到服务器
	 */
	private boolean upload(LogTypeE logType) {
		boolean result = false;
		String request = null;
		// Same folder and file names that LogWriter writes to, so the two classes must stay in
		// step.
		String fileName = AgentConfig.cacheDir + this.context.getPackageName() + "/";
		short fid = 0;
		switch (logType) {
		case INIT_INFO:
			request = "/statistics/init.json";
			fileName += "init";
			fid = 3841;
			break;
		case EVENT_INFO:
			request = "/statistics/event.json";
			fileName += "event";
			fid = 3843;
			break;
		case OPR_DETAIL_INFO:
			request = "/statistics/oprdetail.json";
			fileName += "detail";
			fid = 3842;
			break;
		case ERROR_INFO:
			request = "/statistics/error.json";
			fileName += "error";
			fid = 3845;
			break;
		case FLOW_ADD_INFO:
			request = "/statistics/pv_uv.json";
			fileName += "flowadd";
			fid = 2053;
			break;
		default:
			break;
		}
		File file = new File(fileName);
		if (file.exists()) {
			FileInputStream fis = null;
			ArrayPayload payload = null;
			try {
				fis = new FileInputStream(fileName);
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] read = new byte[1024 * 4];
				int byteCount;
				while (true) {
					byteCount = fis.read(read);
					if (byteCount == -1) {
						break;
					}
					content.write(read, 0, byteCount);
				}
				String cacheContent = content.toString("UTF-8");
				// An empty file is left in place and counts as not uploaded.
				if (TextUtils.isEmpty(cacheContent)) {
					return false;
				}
				JSONArray arrayContent = new JSONArray(cacheContent);
				payload = new ArrayPayload(this.context, fid);
				payload.setData(arrayContent);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// For EVENT_INFO the URL is AgentConfig.serverUrl followed by
				// /statistics/event.json.
				Result response = HttpPoster.postCompressed(AgentConfig.serverUrl + request, payload.toJson().toString());
				if (response.isSuccess()) {
					// 如果成功，就删除缓存
					file.delete();
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void run() {
		try {
			String path = AgentConfig.cacheDir + context.getPackageName() + "/";
			File dir = new File(path);
			// Without the folder nothing has been cached, so no upload is tried.
			if (dir.exists()) {
				this.upload(LogTypeE.INIT_INFO);
				this.upload(LogTypeE.OPR_DETAIL_INFO);
				this.upload(LogTypeE.EVENT_INFO);
				this.upload(LogTypeE.ERROR_INFO);
				this.upload(LogTypeE.FLOW_ADD_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
