package com.mivinex.lvban.common.net;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mivinex.lvban.app.LvbanApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * VolleyApi 的 JSON 请求, 带上会话 cookie 与客户端版本 (与 HttpHelper.buildPost 的头相同)
 */
class PostJsonRequest extends JsonObjectRequest
{
	final VolleyApi owner;

	PostJsonRequest(VolleyApi owner, int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener)
	{
		super(method, url, body, listener, errorListener);
		this.owner = owner;
	}

	@Override
	public Map<String, String> getHeaders()
	{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", "JSESSIONID=" + LvbanApp.getSid());
		headers.put("sz_version", LvbanApp.getAppVersion());
		return headers;
	}
}
