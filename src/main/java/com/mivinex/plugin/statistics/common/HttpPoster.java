/*
 * Sends a gzip-compressed body by HTTP POST and turns the outcome into a Result. Status 200 gives
 * success with the URL-decoded response body as the message. Any other status gives failure with
 * an empty message, and any exception gives failure with a JSON object whose err field holds the
 * exception text.
 */
package com.mivinex.plugin.statistics.common;

import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.plugin.statistics.model.Result;

public class HttpPoster {
	
	public static String charset = "UTF-8";
	
	/**
	 * 提交gzip压缩的json
	 * 
	 * @param url 提交的目标url
	 * @param content 提交的目标内容
	 */
	public static Result postCompressed(String url, String content ) {
		Result result = new Result();
		
		// A new client is built on each call, so no connection state is shared between posts.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPostMethod = new HttpPost(url);  
		
		try {
			httpPostMethod.setEntity(new StringEntity(GzipUtil.compress(content), charset));
			HttpResponse response = httpClient.execute(httpPostMethod);
			
			switch (response.getStatusLine().getStatusCode()) {
			case 200:
				
				// URLDecoder.decode without a charset argument uses the platform default encoding.
				String resultData = URLDecoder.decode(EntityUtils.toString(response.getEntity()));
				
				result.setSuccess(true);
				result.setMessage(resultData);
				break;

			default:
				//其他状态码返回失败
				result.setSuccess(false);
				result.setMessage("");
				break;
			}
			
		} catch (Exception e) {
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("err", e.toString());
				
				String errString = obj.toString();
				result.setSuccess(false);
				result.setMessage(errString);
			} catch (JSONException e1) {
				// If building the JSON fails, the Result keeps the state a new Result starts with.
				e1.printStackTrace();
			}
		}
		
		return result;
	}
	

	
}
