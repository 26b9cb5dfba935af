/*
 * Builds the GET and POST requests sent through the shared client and reads responses back into
 * strings. buildPost adds the caller's headers, then a session cookie, a version header and a Host
 * header. The JSON and multipart builders start from buildPost and attach a body. responseToString
 * returns the body only for status 200, unzipping gzip, and starts a ReloginThread when the body
 * carries the session-expired error code.
 */
package com.mivinex.lvban.common.net;

import android.text.TextUtils;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpHelper {

	private final static String TAG = HttpHelper.class.getSimpleName();

	/**
	 * 将httpresponse转为字符串
	 * 转换失败抛异常
	 */
	public static String responseToString(HttpResponse response) {
		// Returns null for any non-200 status and for a 200 with no entity. A null response throws
		// IllegalStateException, and read failures escape as an undeclared IOException.
		try {
			if (response != null) {
				int status = response.getStatusLine().getStatusCode();
				String ret = null;
				if (status == 200) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							BufferedReader reader = null;
							try {
								// A gzip body is read line by line with the platform default
								// charset, and the lines are joined without separators, so line
								// breaks in the body are lost. Other bodies go through
								// EntityUtils.
								if (null != entity.getContentEncoding() && entity.getContentEncoding().getValue().equalsIgnoreCase("gzip")) {
									reader = new BufferedReader(
											new InputStreamReader(new GZIPInputStream(entity.getContent())));
									StringBuffer buffer = new StringBuffer();
									String line = null;
									while ((line = reader.readLine()) != null) {
										buffer.append(line);
									}
									reader.close();
									ret = buffer.toString();
								} else {
									ret = EntityUtils.toString(entity);
								}
							} catch (IOException e) {
								e.printStackTrace();
								throw new java.io.IOException(e.getMessage());
							}finally {
								// Covers the path where readLine threw before the close above was
								// reached.
								if (reader != null) reader.close();
							}

							Logger.debug(TAG, "<============recevie ret==============\n" + ret);
							// This is a plain substring test on the raw body, so "ERROR_CODE":100
							// and "ERROR_CODE":1001 both start a relogin. The relogin runs on its
							// own thread so this read is not blocked.
							if (ret != null && ret.contains("\"ERROR_CODE\":100")) {
								Logger.warn(TAG, "---session expired, relogin---");
								new ReloginThread().start();
							}
						}
					
				} else {
					Logger.error(TAG, "status:" + status);
					HttpEntity errEntity = response.getEntity();
					if (errEntity != null) {
						try {
							// Consuming the error body lets its pooled connection be reused.
							errEntity.consumeContent();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return ret;
			}
			throw new IllegalStateException("response2Str null response");
		} catch (IOException e) {
			// 不声明受检异常，直接抛给调用方
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Returns null for a null or empty URL.
	 */
	public static HttpGet buildGet(String url){
		HttpGet get = null;
		if (!TextUtils.isEmpty(url)) {
			get = new HttpGet(url);
			Logger.debug(TAG, "================build get=================>\n" + url);
		}
		return get;
	}

	/**
	 * Returns null for a null or empty URL. The fixed headers are appended with addHeader after
	 * the caller's headers, so a caller header with the same name is sent alongside them, not
	 * replaced.
	 */
	public static HttpPost buildPost(String url, Map<String, String> headers) {
		HttpPost post = null;
		if (!TextUtils.isEmpty(url)) {
			post = new HttpPost(url);
			Logger.debug(TAG, "================build req=================>\nurl:" + url);
			if (headers != null) {
				Set<String> keys = headers.keySet();
				for (String key : keys) {
					post.addHeader(key, headers.get(key));
				}
			}
			// The session id is read when the post is built, not when it is sent.
			post.addHeader("Cookie", " JSESSIONID=" + LvbanApp.getSid());
			post.addHeader("sz_version", LvbanApp.getAppVersion());
			post.addHeader("Host", "api.appserver.example");
		}
		return post;
	}

	/**
	 * When file is null, the post comes back with headers only and no body. Text fields become
	 * UTF-8 parts, and the file goes last under the part name "File".
	 */
	public static HttpPost buildMultipartPost(String url,
			Map<String, String> headers, Map<String, String> reqEntity, File file) {
		HttpPost post = buildPost(url, headers);
		if (post != null && file != null) {
			Logger.debug(TAG, "file path:" + file.getAbsolutePath());
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("utf-8"));
			try {
				if (reqEntity != null) {
					Set<String> keys = reqEntity.keySet();
					for (String key : keys) {
						multipartEntity.addPart(
								key,
								new StringBody(reqEntity.get(key), Charset
										.forName("utf-8")));
					}
				}
				multipartEntity.addPart("File", new FileBody(file));
				post.setEntity(multipartEntity);
			} catch (UnsupportedEncodingException e) {
				// On this failure the post is still returned, but without an entity.
				e.printStackTrace();
			}
		}
		return post;
	}

	public static HttpPost buildJsonPost(String url,
			Map<String, String> headers, JSONObject reqEntity) {
		// A null reqEntity gives a post with headers but no body.
		HttpPost post = buildPost(url, headers);
		if (post != null && reqEntity != null) {
			try {
				Logger.debug(TAG, "entity:" + reqEntity.toString());
				StringEntity entity = new StringEntity(reqEntity.toString(),
						"utf-8");
				post.setEntity(entity);
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		return post;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
