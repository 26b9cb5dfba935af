/*
 * Sends a string body as an HTTP POST and returns the response body as text. post opens the
 * connection, sets headers and 8-second connect and read timeouts, writes the body as UTF-8, and
 * reads the reply only when the status is 200. Any exception is caught, so a failed request also
 * ends in an empty string.
 */
package com.mivinex.lvban.module.qk.net;

import android.text.TextUtils;

import com.mivinex.lvban.module.qk.QkLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	private static final String TAG = HttpHelper.class.getSimpleName();

	/**
	 * Each line read gets a trailing newline, so a body "a\nb" comes back as "a\nb\n"; any status
	 * other than 200 leaves the result "".
	 */
	public static String post(String url, String content, String sessionId) {
		QkLogger.log(TAG, url +"\n" + content);
		String resultData = "";
		// 服务路径
		URL urlnet = null;
		HttpURLConnection http = null;
		OutputStream outStream = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		InputStream inputStream = null;
		try {
			urlnet = new URL(url);
			http = (HttpURLConnection) urlnet.openConnection();

			http.setDoInput(true);
			http.setDoOutput(true);
			http.setUseCaches(false);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type","application/x-javascript; charset=UTF-8");
			// A null or empty session id adds no cookie; QkApi passes "", so its requests go
			// without one.
			if (!TextUtils.isEmpty(sessionId)) {
				http.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}
			
			http.setConnectTimeout(8000);
			http.setReadTimeout(8000);

			//发送请求
			byte[] bean = content.getBytes("UTF-8");
			outStream = http.getOutputStream();
			outStream.write(bean);
			outStream.flush();
			outStream.close();

			//取响应内容
			if(http.getResponseCode() == HttpURLConnection.HTTP_OK){
				inputStream = http.getInputStream();
				isr = new InputStreamReader(inputStream);
				br = new BufferedReader(isr);
				String s = null;
				while ((s = br.readLine()) != null) {
					resultData += s + "\n";
				}
			} else {
				QkLogger.log(TAG, "getResult responseCode = "+ http.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(http != null) {
				http.disconnect();
			}
		}
		QkLogger.log(TAG, url +" result:" + resultData);
		return resultData;
	}
}
